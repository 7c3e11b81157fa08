package system;

/**
 * Number formatting for the simulator's reports
 */
public class Util
{
	//---------------------------------------------------------------------------------------------
	// METHODS
	//---------------------------------------------------------------------------------------------

	/**
	 * The decimal text of value, right-aligned in width columns.
	 */
	public static String toDecStringSpace(float value, int width)
	{
		return padLeft(String.valueOf(value), width, ' ');
	}

	public static String toDecStringSpace(long value, int width)
	{
		return padLeft(Long.toString(value), width, ' ');
	}

	/**
	 * The hexadecimal text of value, zero-padded to digits digits.
	 */
	public static String toHexString(int value, int digits)
	{
		return padLeft(Integer.toHexString(value), digits, '0');
	}

	//---------------------------------------------------------------------------------------------
	// PRIVATE METHODS
	//---------------------------------------------------------------------------------------------

	private static String padLeft(String text, int width, char pad)
	{
		StringBuilder builder = new StringBuilder();
		for (int i = text.length(); i < width; i++)
		{
			builder.append(pad);
		}
		return builder.append(text).toString();
	}

	//---------------------------------------------------------------------------------------------
}
