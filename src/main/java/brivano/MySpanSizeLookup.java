/*
 * Grid span lookup whose answer comes from managed code: registration lists n_getSpanSize with its
 * JNI signature (int in, int out) and a handler name, which binds the native method, and
 * getSpanSize hands each position straight to it.
 */
package brivano;

public class MySpanSizeLookup
	extends androidx.recyclerview.widget.GridLayoutManager.SpanSizeLookup
	implements
		mono.android.IGCUserPeer
{
	public static final String __md_methods = "n_getSpanSize:(I)I:GetGetSpanSize_IHandler\n";

	static {
		mono.android.Runtime.register ("Selfcare.Droid.Activities.Onboarding.MySpanSizeLookup, SelfcareOoredoo.Droid", MySpanSizeLookup.class, __md_methods);
	}

	@Override
	public int getSpanSize (int position)
	{
		return n_getSpanSize (position);
	}

	private native int n_getSpanSize (int position);

	public MySpanSizeLookup ()
	{
		super ();
		if (getClass () == MySpanSizeLookup.class)
			mono.android.TypeManager.Activate ("Selfcare.Droid.Activities.Onboarding.MySpanSizeLookup, SelfcareOoredoo.Droid", "", this, new java.lang.Object[] {  });
	}

	public MySpanSizeLookup (int spanCount)
	{
		// The span count never reaches the Java base, which is built with no arguments; it goes
		// only to the managed constructor, via the Int32 signature given to Activate.
		super ();
		if (getClass () == MySpanSizeLookup.class)
			mono.android.TypeManager.Activate ("Selfcare.Droid.Activities.Onboarding.MySpanSizeLookup, SelfcareOoredoo.Droid", "System.Int32, System.Private.CoreLib", this, new java.lang.Object[] { spanCount });
	}

	private java.util.ArrayList refList;
	/**
	 * The list is created on first use and kept reachable as long as this object is.
	 */
	public void monodroidAddReference (java.lang.Object obj)
	{
		if (refList == null)
			refList = new java.util.ArrayList ();
		refList.add (obj);
	}

	public void monodroidClearReferences ()
	{
		if (refList != null)
			refList.clear ();
	}
}
