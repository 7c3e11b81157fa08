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

        registers.put("RX", new RX());
        registers.put("TX", new TX());
        registers.put("STATUS", new STATUS());
        registers.put("CONTROL", new CONTROL());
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

    private final class RX extends UartRegister
    {
        // nothing is received: the FIFO is always empty and reads give 0
        @Override
        public int get()
        {
            return 0;
        }

        @Override
        public void put(int value)
        {
            // read-only register
        }

        @Override
        public String toString()
        {
            return "RX";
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

    private final class STATUS extends UartRegister
    {
        @Override
        public int get()
        {
            return STATUS_TX_EMPTY;
        }

        @Override
        public void put(int value)
        {
            // read-only register
        }

        @Override
        public String toString()
        {
            return "STATUS";
        }
    }

    private final class CONTROL extends UartRegister
    {
        @Override
        public int get()
        {
            return 0;
        }

        @Override
        public void put(int value)
        {
            // no FIFO to reset, no interrupt to enable
        }

        @Override
        public String toString()
        {
            return "CONTROL";
        }
    }
}
