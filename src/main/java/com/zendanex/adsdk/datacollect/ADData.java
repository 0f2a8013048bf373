/*
 * Renders a throwable's full stack trace, as printStackTrace prints it, into a String for logging.
 */
package com.zendanex.adsdk.datacollect;

import java.io.PrintWriter;
import java.io.StringWriter;

public class ADData {

	public static String errorStackToString(Throwable e) {
		StringWriter writer = new StringWriter();
		e.printStackTrace(new PrintWriter(writer));
		return writer.toString();
	}
}
