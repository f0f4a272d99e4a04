/*
 * Runs an Android service that handles push messaging over C2DM. A broadcast receiver forwards
 * incoming intents into the service, and handleStart unwraps them and raises service_start.
 * _service_start then dispatches by action either to registration handling or to message display.
 * Registration results are posted to the server address held by main, and the replies return
 * through _jobdone. Received messages are split into tagged fields and shown as an inbox-style
 * notification whose sound follows saved preferences. All static handlers share processBA and
 * reach main and myclasses through mostCurrent, so onCreate must have run before any of them.
 */
package bribero.cal.app;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.ServiceHelper;

import natchcenter.com.apps.FirstLib;

public class pushservice extends  android.app.Service{
	/**
	 * Forwards any broadcast to the service and tucks the original intent into the
	 * b4a_internal_intent extra. handleStart can then pass that intent, with its own action and
	 * extras, to service_start. A null broadcast intent starts the service with no extra.
	 */
	public static class pushservice_BR extends android.content.BroadcastReceiver {

		@Override
		public void onReceive(android.content.Context context, android.content.Intent intent) {
			android.content.Intent in = new android.content.Intent(context, pushservice.class);
			if (intent != null)
				in.putExtra("b4a_internal_intent", intent);
			context.startService(in);
		}

	}
    /**
     * Set in onCreate and cleared in onDestroy. The static handlers below read main and myclasses
     * through it, so they need a live instance.
     */
    static pushservice mostCurrent;
	/**
	 * Created once per process and kept across service restarts, because onCreate builds it only
	 * while it is still null.
	 */
	public static BA processBA;
    private ServiceHelper _service;
     
	@Override
	public void onCreate() {
		mostCurrent = this;
		// Only the first creation in a process sets up processBA, runs main's
		// initializeProcessGlobals by reflection and loads the handler table. Later creations
		// reuse all of it.
		if (processBA == null) {
			processBA = new BA(this, null, null, "bribero.cal.app", "bribero.cal.app.pushservice");
		        try {
				Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null, null);
                        } catch (Exception e) {
                               // Any failure of the reflective call is rethrown unchecked, so the
                               // service never starts with process globals uninitialized.
                               throw new RuntimeException(e);
				}
            // Fills processBA.htSubs, which handleStart searches for a service_start handler.
            processBA.loadHtSubs(this.getClass());
            ServiceHelper.init();
		}
        _service = new ServiceHelper(this);
        processBA.service = this;
        processBA.setActivityPaused(false);
        
        if (BA.isShellModeRuntimeCheck(processBA)) {
			processBA.raiseEvent2(null, true, "CREATE", true, "bribero.cal.app.pushservice", processBA, _service);
		}
        BA.LogInfo("** Service (pushservice) Create **");
		processBA.raiseEvent(null, "service_create");
        
	}
    @Override
	public void onStart(android.content.Intent intent, int startId) {
		handleStart(intent);
    }
    @Override
    public int onStartCommand(final android.content.Intent intent, int flags, int startId) {
    	handleStart(intent);
        // START_NOT_STICKY tells Android not to recreate the service after it is killed unless new
        // start intents are pending.
        return android.app.Service.START_NOT_STICKY;
    }
    private void handleStart(android.content.Intent intent) {
    	BA.LogInfo("** Service (pushservice) Start **");
    	java.lang.reflect.Method startEvent = processBA.htSubs.get("service_start");
    	// When no service_start handler is loaded, nothing is raised. When the handler takes a
    	// parameter it receives the wrapped intent; otherwise it is raised with no arguments.
    	if (startEvent != null) {
    		if (startEvent.getParameterTypes().length > 0) {
    			anywheresoftware.b4a.objects.IntentWrapper iw = new anywheresoftware.b4a.objects.IntentWrapper();
    			// A null start intent leaves the wrapper empty. An intent from the receiver is
    			// unwrapped from b4a_internal_intent, and any other intent is passed as it is.
    			if (intent != null) {
    				if (intent.hasExtra("b4a_internal_intent"))
    					iw.setObject(intent.getParcelableExtra("b4a_internal_intent"));
    				else
    					iw.setObject(intent);
    			}
    			processBA.raiseEvent(null, "service_start", iw);
    		}
    		else {
    			processBA.raiseEvent(null, "service_start");
    		}
    	}
    }
    
	@Override
	public android.os.IBinder onBind(android.content.Intent intent) {
		// Binding is not supported; clients can only start the service.
		return null;
	}
	@Override
	public void onDestroy() {
        BA.LogInfo("** Service (pushservice) Destroy **");
		// The destroy event is raised before service and mostCurrent are cleared, so its handler
		// can still reach them.
		processBA.raiseEvent(null, "service_destroy");
        processBA.service = null;
		mostCurrent = null;
		processBA.setActivityPaused(true);
	}

public static Class<?> getObject() {
		return pushservice.class;
	}
public static barxdroid.NotificationBuilder.NotificationBuilder _n = null;
public static barxdroid.NotificationBuilder.NotificationBigTextStyle _ns = null;
public static barxdroid.NotificationBuilder.NotificationInboxStyle _is = null;
public static barxdroid.NotificationBuilder.NotificationBigPictureStyle _nps = null;
public static String _message = "";
public static de.amberhome.objects.preferenceactivity.PreferenceManager _pref = null;
public anywheresoftware.b4a.keywords.Common __c = null;
public bribero.cal.app.httputils2service _httputils2service = null;
public bribero.cal.app.main _main = null;
public bribero.cal.app.myclasses _myclasses = null;
public bribero.cal.app.srv _srv = null;

/**
 * Handles the reply to a register or unregister request. An error extra is only logged, an
 * unregistered extra posts an UnregisterTask with an empty id, and a registration_id extra posts a
 * RegisterTask carrying that id. Error is checked first, so an intent carrying both error and
 * registration_id sends nothing.
 */
public static String _handleregistrationintent(anywheresoftware.b4a.objects.IntentWrapper _intent) throws Exception{
anywheresoftware.b4a.agraham.reflection.Reflection _ref = null;
anywheresoftware.b4a.agraham.reflection.Reflection _r = null;
String _registrationid = "";
anywheresoftware.b4a.phone.Phone _ph = null;
bribero.cal.app.httpjob _j = null;
_ref = new anywheresoftware.b4a.agraham.reflection.Reflection();
// _ref's target becomes the default Locale, whose getCountry result fills the country field of
// both posts.
_ref.Target = _ref.RunStaticMethod("java.util.Locale","getDefault",(Object[])(anywheresoftware.b4a.keywords.Common.Null),(String[])(anywheresoftware.b4a.keywords.Common.Null));
_r = new anywheresoftware.b4a.agraham.reflection.Reflection();
_registrationid = "";
_ph = new anywheresoftware.b4a.phone.Phone();
try {
if (_intent.HasExtra("error")) { 
anywheresoftware.b4a.keywords.Common.Log("Error: "+BA.ObjectToString(_intent.GetExtra("error")));
 }else 
{if (_intent.HasExtra("unregistered")) { 
_j = new bribero.cal.app.httpjob();
_j._initialize(processBA,"UnregisterTask",pushservice.getObject());
// Both posts send their fields as alternating key and value strings. Here the android field is the
// numeric SDK level, whereas the register post sends the OS version from myclasses.
_j.postRequest(bribero.cal.app.pushservice.mostCurrent._main._serverurl,new String[]{"device_password",bribero.cal.app.pushservice.mostCurrent._main._devicepassword,"name",bribero.cal.app.pushservice.mostCurrent._myclasses.getDeviceName(processBA),"id","","app",bribero.cal.app.pushservice.mostCurrent._main._appname,"generalinfo","0","package","bribero.cal.app","country",BA.ObjectToString(_ref.RunMethod("getCountry")),"lang",BA.ObjectToString(_r.RunStaticMethod("java.util.Locale","getDefault",new Object[0],new String[0])),"android",BA.NumberToString(_ph.getSdkVersion()),"model",_ph.getManufacturer()+" "+_ph.getModel()});
 }else if(_intent.HasExtra("registration_id")) { 
_registrationid = BA.ObjectToString(_intent.GetExtra("registration_id"));
_j = new bribero.cal.app.httpjob();
_j._initialize(processBA,"RegisterTask",pushservice.getObject());
_j.postRequest(bribero.cal.app.pushservice.mostCurrent._main._serverurl,new String[]{"device_password",bribero.cal.app.pushservice.mostCurrent._main._devicepassword,"name",bribero.cal.app.pushservice.mostCurrent._myclasses.getDeviceName(processBA),"id",_registrationid,"app",bribero.cal.app.pushservice.mostCurrent._main._appname,"generalinfo","0","package","bribero.cal.app","country",BA.ObjectToString(_ref.RunMethod("getCountry")),"lang",BA.ObjectToString(_r.RunStaticMethod("java.util.Locale","getDefault",new Object[0],new String[0])),"android",bribero.cal.app.pushservice.mostCurrent._myclasses.getOsVersion(processBA),"model",_ph.getManufacturer()+" "+_ph.getModel()});
 } }
;
 } 
       catch (Exception e112) {
			// Any exception is recorded in processBA and its message logged, and the method still
			// returns an empty string.
			processBA.setLastException(e112);
anywheresoftware.b4a.keywords.Common.Log(anywheresoftware.b4a.keywords.Common.LastException(processBA).getMessage());
 };
return "";
}
/**
 * Callback for finished jobs, matched by the job name given at _initialize: 0 is RegisterTask and
 * 1 is UnregisterTask. Any other name only has its message logged. The job is released whether or
 * not the request succeeded.
 */
public static String  _jobdone(bribero.cal.app.httpjob _j) throws Exception{
try {
anywheresoftware.b4a.keywords.Common.Log(_j.getMessage());
if (_j.success) { 
switch (BA.switchObjectToInt(_j.jobName,"RegisterTask","UnregisterTask")) {
case 0: {
anywheresoftware.b4a.keywords.Common.Log("Registration completed successfully.");
 break; }
case 1: {
anywheresoftware.b4a.keywords.Common.Log("Unregistration completed successfully.");
 break; }
}
;
 }else {
anywheresoftware.b4a.keywords.Common.Log("Error sending request.");
anywheresoftware.b4a.keywords.Common.Log(_j.errorMessage);
 };
_j.release();
 } 
       catch (Exception e10) {
			processBA.setLastException(e10);
anywheresoftware.b4a.keywords.Common.Log(anywheresoftware.b4a.keywords.Common.LastException(processBA).getMessage());
anywheresoftware.b4a.keywords.Common.Log("error");
 };
return "";
}
/**
 * Reads the from, data and collapse_key extras when they are present. It then pulls the link, head
 * and body1 to body4 sections out of data using their opening and closing tags.
 */
public static String  _handlereceivedmessage(anywheresoftware.b4a.objects.IntentWrapper _intent) throws Exception{
String _sender = "";
String _colapsekey = "";
String _data = "";
FirstLib _library = null;
String _link = "";
String _head = "";
String _body1 = "";
String _body2 = "";
String _body3 = "";
String _body4 = "";
_sender = "";
_colapsekey = "";
_data = "";
if (_intent.HasExtra("from")) { 
_sender = BA.ObjectToString(_intent.GetExtra("from"));
 };
if (_intent.HasExtra("data")) { 
_data = BA.ObjectToString(_intent.GetExtra("data"));
 };
if (_intent.HasExtra("collapse_key")) { 
_colapsekey = BA.ObjectToString(_intent.GetExtra("collapse_key"));
 };
_link = "";
_head = "";
_body1 = "";
_body2 = "";
_body3 = "";
_body4 = "";
_library = new FirstLib();
anywheresoftware.b4a.keywords.Common.Log("new message arrived :"+_data);
// The link is only kept when it is present and looks like a web address
_link = (!_library.FindString("<link>","</link>",_data).equals("") && _library.FindString("<link>","</link>",_data).contains("http")) ? _library.FindString("<link>","</link>",_data) : "nothing";
_head = _library.FindString("<head>","</head>",_data);
_body1 = _library.FindString("<body1>","</body1>",_data);
_body2 = _library.FindString("<body2>","</body2>",_data);
_body3 = _library.FindString("<body3>","</body3>",_data);
_body4 = _library.FindString("<body4>","</body4>",_data);
// Arguments map by position: head becomes the title, body1 the text, body2 the subtext and body3
// the inbox title. The app name becomes the summary, body4 the first inbox line, and the four
// empty strings the remaining lines. The link goes into the notification tag.
_shownotification(_head,_body1,_body2,_body3,bribero.cal.app.pushservice.mostCurrent._main._appname,_body4,"","","","",_link);
return "";
}
/**
 * Creates the shared notification builders and the preference manager. _shownotification uses the
 * builder, the inbox style and the preferences, so this must run before any message is shown.
 */
public static String  _process_globals() throws Exception{
_n = new barxdroid.NotificationBuilder.NotificationBuilder();
_ns = new barxdroid.NotificationBuilder.NotificationBigTextStyle();
_is = new barxdroid.NotificationBuilder.NotificationInboxStyle();
_nps = new barxdroid.NotificationBuilder.NotificationBigPictureStyle();
_message = "";
_pref = new de.amberhome.objects.preferenceactivity.PreferenceManager();
return "";
}
/**
 * Builds a C2DM REGISTER intent carrying main's sender id, or an UNREGISTER intent without one. It
 * attaches the app PendingIntent and starts the intent as a service. Errors are recorded and
 * logged, not thrown.
 */
public static String  _registerdevice(boolean _unregister) throws Exception{
anywheresoftware.b4a.objects.IntentWrapper _intent = null;
anywheresoftware.b4a.agraham.reflection.Reflection _r = null;
anywheresoftware.b4a.objects.IntentWrapper _subintent = null;
try {
_intent = new anywheresoftware.b4a.objects.IntentWrapper();
if (_unregister) { 
_intent.Initialize("com.google.android.c2dm.intent.UNREGISTER","");
 }else {
_intent.Initialize("com.google.android.c2dm.intent.REGISTER","");
_intent.PutExtra("sender",bribero.cal.app.pushservice.mostCurrent._main._senderid);
 };
_r = new anywheresoftware.b4a.agraham.reflection.Reflection();
_subintent = new anywheresoftware.b4a.objects.IntentWrapper();
// A blank Intent made by reflection becomes the base of the PendingIntent below, which is created
// with request code 0 and flags 0.
_subintent.setObject((android.content.Intent)(_r.CreateObject("android.content.Intent")));
// A PendingIntent that identifies this app to the registration service
_intent.PutExtra("app",_r.RunStaticMethod("android.app.PendingIntent","getBroadcast",new Object[]{_r.GetContext(processBA),0,_subintent.getObject(),0},new String[]{"android.content.Context","java.lang.int","android.content.Intent","java.lang.int"}));
anywheresoftware.b4a.keywords.Common.StartService(processBA,_intent.getObject());
 } 
       catch (Exception e13) {
			processBA.setLastException(e13);
anywheresoftware.b4a.keywords.Common.Log(anywheresoftware.b4a.keywords.Common.LastException(processBA).getMessage());
 };
return "";
}
public static String  _service_create() throws Exception{
return "";
}

public static String  _service_destroy() throws Exception{
return "";
}

public static String  _service_start(anywheresoftware.b4a.objects.IntentWrapper _startingintent) throws Exception{
// Dispatches by action: REGISTRATION goes to _handleregistrationintent and RECEIVE goes to
// _handlereceivedmessage. Any other action is ignored.
switch (BA.switchObjectToInt(_startingintent.getAction(),"com.google.android.c2dm.intent.REGISTRATION","com.google.android.c2dm.intent.RECEIVE")) {
case 0: {
_handleregistrationintent(_startingintent);
 break; }
case 1: {
_handlereceivedmessage(_startingintent);
 break; }
}
;
return "";
}
public static String  _shownotification(String _title,String _body1,String _body2,String _body3,String _body4,String _body5,String _body6,String _body7,String _body8,String _body9,String _link) throws Exception{
// Re-initializes the shared builder on every call, so nothing from the previous message carries
// over except what is set again below.
_n.Initialize(processBA);
_n.setSmallIcon("icon");
_n.setActivity(processBA,bribero.cal.app.pushservice.mostCurrent._main.getObject());
_n.setTicker("ArabicCovers");
_n.setContentTitle(_title);
_n.setContentText(_body1);
_n.setContentInfo("ArabicCovers");
_n.setSubText(_body2);
_n.setOnGoingEvent(anywheresoftware.b4a.keywords.Common.False);
// The action button opens main and is labelled with the message title.
_n.AddAction(processBA,"pin_progress_pinned","Check it out",_title,bribero.cal.app.pushservice.mostCurrent._main.getObject());
_n.setTag(_link);
_n.setActivity(processBA,bribero.cal.app.pushservice.mostCurrent._main.getObject());
_is.Initialize(processBA);
_is.setBigContentTitle(_body3);
_is.setSummaryText(_body4);
_is.setAddLine(_body5);
_is.setAddLine(_body6);
_is.setAddLine(_body7);
_is.setAddLine(_body8);
_is.setAddLine(_body9);
_n.setAutoCancel(anywheresoftware.b4a.keywords.Common.True);
// The inbox style is attached only after all of its lines are set, and auto-cancel makes a tap
// dismiss the notification.
_n.SetStyle(_is.getObject());
// With audio off, the default sound is disabled. With audio on and a non-empty RingTone, that tone
// is used. Audio on with an empty RingTone leaves the builder's sound settings untouched.
if (_pref.GetBoolean("audio")==anywheresoftware.b4a.keywords.Common.False) { 
_n.setDefaultSound(anywheresoftware.b4a.keywords.Common.False);};
if (_pref.GetBoolean("audio")==anywheresoftware.b4a.keywords.Common.True && _pref.GetString("RingTone").equals("") == false) { 
_n.setCustomSound(_pref.GetString("RingTone"));};
// Every message is shown with the same id, 1.
_n.Notify(processBA,1);
return "";
}
}
