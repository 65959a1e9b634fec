/*
 * Supplies the DataInput that profile events are read from, and closes it afterward.
 */
package oracle.jdeveloper.fileclient;

import java.io.DataInput;
import java.io.IOException;

public interface ProfileReader extends ArgChecker
{
	public DataInput getInput() throws IOException;
	
	public void close() throws IOException;
}
