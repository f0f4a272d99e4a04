// Stand-in for the FirstLib library.
package natchcenter.com.apps;

public class FirstLib {
	// the text between the two tags, "" when absent
	public String FindString(String start, String end, String text) {
		int from = text.indexOf(start) + start.length(), to = text.indexOf(end, from);
		return from < start.length() || to < 0 ? "" : text.substring(from, to);
	}
}
