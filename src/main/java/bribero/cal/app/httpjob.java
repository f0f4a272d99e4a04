/*
 * Holds one POST job: _initialize records the BA and the target whose JobDone later receives the
 * job, postRequest encodes the pairs as a form body and submits it, and the result fields are
 * filled in before that callback.
 */
package bribero.cal.app;

import anywheresoftware.b4a.BA;

public class httpjob {
public String jobName = "";
public boolean success = false;
public String errorMessage = "";
public BA _ba = null;
public Object _target = null;
public String _message = "";

public String  _initialize(BA _ba,String _name,Object _target) throws Exception{
this._ba = _ba;
jobName = _name;
this._target = _target;
return "";
}
public String  postRequest(String _link,String[] _namesandvalues) throws Exception{
String _form = "";
// Even indexes are names and odd ones values, so {"name","x","id",""} gives name=x&id=; the array
// must have an even length.
for (int _i = 0; _i < _namesandvalues.length; _i += 2) {
_form += (_i == 0 ? "" : "&") + java.net.URLEncoder.encode(_namesandvalues[_i],"UTF-8") + "=" + java.net.URLEncoder.encode(_namesandvalues[_i + 1],"UTF-8");
}
httputils2service._submitjob(this,_link,_form.getBytes("UTF-8"));
return "";
}
public String  getMessage() {
return _message;
}
public void release() {
_message = "";
}
}
