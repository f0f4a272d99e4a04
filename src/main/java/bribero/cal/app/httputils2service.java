/*
 * Fills the job's success, _message and errorMessage fields from a worker thread before the
 * callback, so the target's JobDone must read those fields rather than the return value, which is
 * always empty.
 */
package bribero.cal.app;

public class httputils2service {
// posts off the main thread, then hands the job to its target's JobDone on the main thread
public static String  _submitjob(httpjob _job,String _link,byte[] _data) throws Exception{
new Thread(() -> {
try {
java.net.HttpURLConnection _con = (java.net.HttpURLConnection) new java.net.URL(_link).openConnection();
_con.setDoOutput(true);
_con.getOutputStream().write(_data);
// Statuses under 300 count as success and read the body into _message; a 403, for example, reads
// the error stream into errorMessage instead, and an exception puts its text there while JobDone
// still runs.
_job.success = _con.getResponseCode() < 300;
String _answer = new String((_job.success ? _con.getInputStream() : _con.getErrorStream()).readAllBytes(),"UTF-8");
if (_job.success) _job._message = _answer; else _job.errorMessage = _answer;
} catch (Exception e) {
_job.errorMessage = e.toString();
}
anywheresoftware.b4a.keywords.Common.CallSubDelayed2(_job._ba,_job._target,"JobDone",_job);
}).start();
return "";
}
}
