/*
 * Gives a managed activity its Android-facing class: registration in the static block and
 * activation in the constructors tie each instance to a managed peer. The method table is empty,
 * so no callback is overridden here and every lifecycle call goes to the superclass.
 */
package obnevio;

import java.util.ArrayList;

public class ScanQRCodeActivityHuawei
	extends crc64d68d4dde2e45e019.AppCompatActivityBase
	implements
		mono.android.IGCUserPeer
{
	public static final String __md_methods = "";
	/**
	 * Java references added for the managed peer, allocated on the first add.
	 */
	private ArrayList refList;

	static {
		mono.android.Runtime.register ("Selfcare.Droid.Sections.QRCodeScanner.ScanQRCodeActivityHuawei, SelfcareOoredoo.Droid", ScanQRCodeActivityHuawei.class, __md_methods);
	}

	public ScanQRCodeActivityHuawei ()
	{
		super ();
		if (getClass () == ScanQRCodeActivityHuawei.class)
			mono.android.TypeManager.Activate ("Selfcare.Droid.Sections.QRCodeScanner.ScanQRCodeActivityHuawei, SelfcareOoredoo.Droid", "", this, new java.lang.Object[] {  });
	}


	public ScanQRCodeActivityHuawei (int contentLayoutId)
	{
		super (contentLayoutId);
		// The superclass constructor receives contentLayoutId first, then the managed Int32
		// constructor is activated with the same value. A subclass skips this step and activates
		// itself.
		if (getClass () == ScanQRCodeActivityHuawei.class)
			mono.android.TypeManager.Activate ("Selfcare.Droid.Sections.QRCodeScanner.ScanQRCodeActivityHuawei, SelfcareOoredoo.Droid", "System.Int32, System.Private.CoreLib", this, new java.lang.Object[] { contentLayoutId });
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
