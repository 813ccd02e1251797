/*
 * Gives a managed callback object a Java-side peer. The static block registers the class with the
 * Mono runtime, and each constructor asks TypeManager to build or bind the matching managed
 * instance. The two monodroid methods hold Java references on that instance's behalf. With an
 * empty method table, no Java call reaches managed code through this class.
 */
package obnevio;

import java.util.ArrayList;

public class OnLightVisibleCallback
	implements
		mono.android.IGCUserPeer
{
	public static final String __md_methods = "";
	/**
	 * Starts null and is created on the first monodroidAddReference, so a peer that never receives
	 * a reference allocates no list.
	 */
	private ArrayList refList;

	static {
		mono.android.Runtime.register ("Selfcare.Droid.Sections.QRCodeScanner.OnLightVisibleCallback, SelfcareOoredoo.Droid", OnLightVisibleCallback.class, __md_methods);
	}

	public OnLightVisibleCallback ()
	{
		super ();
		// The exact-class test skips activation when a subclass is being built. That leaves the
		// subclass constructor to activate with its own type name, so the managed peer is not made
		// twice.
		if (getClass () == OnLightVisibleCallback.class)
			mono.android.TypeManager.Activate ("Selfcare.Droid.Sections.QRCodeScanner.OnLightVisibleCallback, SelfcareOoredoo.Droid", "", this, new java.lang.Object[] {  });
	}

	public OnLightVisibleCallback (ScanQRCodeActivityHuawei activity)
	{
		super ();
		// The second string names the managed parameter type, which selects the managed
		// constructor taking the activity; the activity is the single argument.
		if (getClass () == OnLightVisibleCallback.class)
			mono.android.TypeManager.Activate ("Selfcare.Droid.Sections.QRCodeScanner.OnLightVisibleCallback, SelfcareOoredoo.Droid", "Selfcare.Droid.Sections.QRCodeScanner.ScanQRCodeActivityHuawei, SelfcareOoredoo.Droid", this, new java.lang.Object[] { activity });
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
