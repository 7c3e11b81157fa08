package system.opb_device;

import java.io.PrintStream;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A serial port on the OPB bus with four registers: RX (receive data), TX (transmit data), STATUS
 * and CONTROL. What the program writes to TX goes out at once, byte by byte, to the output given to
 * the constructor; nothing is ever received.
 * STATUS always reads 0x04 (transmit FIFO empty); CONTROL takes no setting and the UART raises no
 * interrupt.
 */
public class OPBUart extends OPBDevice
{
    public static final int STATUS_TX_EMPTY = 0x04;

    private final String name;
    private final PrintStream output;
    private final int readLatency;
    private final int writeLatency;

    private final Map<String, OPBRegister> registers = new LinkedHashMap<>();

    public OPBUart(String name, PrintStream output, int readLatency, int writeLatency)
    {
        this.name = name;
        this.output = (output == null) ? System.out : output;
        this.readLatency = readLatency;
        this.writeLatency = writeLatency;

        // nothing is received (RX reads 0) and CONTROL takes no setting
        registers.put("RX", new ReadOnly("RX", 0));
        registers.put("TX", new TX());
        registers.put("STATUS", new ReadOnly("STATUS", STATUS_TX_EMPTY));
        registers.put("CONTROL", new ReadOnly("CONTROL", 0));
    }

    /**
     * The registers by name: RX, TX, STATUS, CONTROL.
     */
    public Map<String, OPBRegister> getRegisters()
    {
        return registers;
    }

    @Override
    public int cycle()
    {
        return 1;
    }

    @Override
    public int getReadLatency()
    {
        return readLatency;
    }

    @Override
    public int getWriteLatency()
    {
        return writeLatency;
    }

    @Override
    public boolean getInterrupt()
    {
        return false;
    }

    @Override
    public void clearInterrupt()
    {
    }

    @Override
    public void reset()
    {
    }

    @Override
    public String toString()
    {
        return name;
    }

    //------------------------------------------------------------------------------

    private abstract class UartRegister extends OPBRegister
    {
        @Override
        public void update()
        {
            // the registers act at once when they are read or written
        }

        @Override
        public OPBDevice getOPBDeviceClass()
        {
            return OPBUart.this;
        }

        @Override
        public String deviceName()
        {
            return OPBUart.this.toString();
        }
    }

    /**
     * A register that always reads the same value and ignores what is written to it.
     */
    private final class ReadOnly extends UartRegister
    {
        private final String registerName;
        private final int value;

        ReadOnly(String registerName, int value)
        {
            this.registerName = registerName;
            this.value = value;
        }

        @Override
        public int get()
        {
            return value;
        }

        @Override
        public void put(int value)
        {
        }

        @Override
        public String toString()
        {
            return registerName;
        }
    }

    private final class TX extends UartRegister
    {
        @Override
        public int get()
        {
            return 0;
        }

        @Override
        public void put(int value)
        {
            output.write(value & 0xFF);
            output.flush();
        }

        @Override
        public String toString()
        {
            return "TX";
        }
    }
}
