/*
 * Serves as the Java-side peer of a managed result callback and is registered with the Mono
 * runtime when the class loads. Its constructors activate the managed object, optionally bound to
 * an activity. Its reference list keeps Java objects alive for that object. With an empty method
 * table, no Java call is routed into managed code through this class.
 */
package obnevio;

import java.util.ArrayList;

public class RemoteViewResultCallback
	implements
		mono.android.IGCUserPeer
{
	public static final String __md_methods = "";
	/**
	 * Created on first use; clearing empties it but keeps the same list object for later adds.
	 */
	private ArrayList refList;

	static {
		mono.android.Runtime.register ("Selfcare.Droid.Sections.QRCodeScanner.RemoteViewResultCallback, SelfcareOoredoo.Droid", RemoteViewResultCallback.class, __md_methods);
	}

	public RemoteViewResultCallback ()
	{
		super ();
		if (getClass () == RemoteViewResultCallback.class)
			mono.android.TypeManager.Activate ("Selfcare.Droid.Sections.QRCodeScanner.RemoteViewResultCallback, SelfcareOoredoo.Droid", "", this, new java.lang.Object[] {  });
	}

	public RemoteViewResultCallback (ScanQRCodeActivityHuawei activity)
	{
		super ();
		// Only a direct instance activates here. For the activity argument, the managed
		// constructor is found by the parameter type named in the second string.
		if (getClass () == RemoteViewResultCallback.class)
			mono.android.TypeManager.Activate ("Selfcare.Droid.Sections.QRCodeScanner.RemoteViewResultCallback, SelfcareOoredoo.Droid", "Selfcare.Droid.Sections.QRCodeScanner.ScanQRCodeActivityHuawei, SelfcareOoredoo.Droid", this, new java.lang.Object[] { activity });
	}

	@Override
	public void monodroidAddReference (java.lang.Object obj)
	{
		if (refList == null)
			refList = new java.util.ArrayList ();
		refList.add (obj);
	}

	@Override
	public void monodroidClearReferences ()
	{
		if (refList != null)
			refList.clear ();
	}



}
