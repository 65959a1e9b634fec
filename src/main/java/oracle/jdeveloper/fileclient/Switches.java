package oracle.jdeveloper.fileclient;

public interface Switches
{
	/**
	 * This method gets the object associated with the argument specified.
	 * <p/>
	 * @param	arg the switch to find
	 */
	public Object getSwitch(String arg);
}
