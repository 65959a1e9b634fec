package oracle.jdeveloper.fileclient;

/**
 * This interface provides support for checking command line arguments.
 * The framework will configure the ArgChecker before use and perform
 * processing of the arguments, which includes parsing and checking of 
 * arguments. Note that most handling can be done via getSwitch of the
 * Switches interface.
 */
public interface ArgChecker
{
	void setSwitches(Switches switches);
	
	// return true if this checker handles the arg
	boolean isMyArg(String arg);
	
	// return true if arg is parsed else false 
	boolean parseArg(String switchName, String arg);
	
	// return true if sanity checks pass
	boolean sanityCheckArgs();
}
