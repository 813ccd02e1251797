/*
 * Gives a plain Android view a managed peer. The class is registered under a managed type name
 * with no method overrides, and each of the two constructors activates that peer with a signature
 * string naming its argument types. Objects passed to monodroidAddReference stay reachable from
 * the view until monodroidClearReferences runs.
 */
package crc64fd8dcc5ed5edde9f;

/**
 * View whose behaviour lives in the managed type registered below. It overrides nothing.
 */
public class PageIndicatorView
	extends android.view.View
	implements
		mono.android.IGCUserPeer
{
/** @hide */
	public static final String __md_methods;
	static {
		__md_methods = 
			"";
		mono.android.Runtime.register ("Selfcare.Droid.Components.PageIndicatorView, SelfcareOoredoo.Droid", PageIndicatorView.class, __md_methods);
	}


	public PageIndicatorView (android.content.Context context)
	{
		super (context);
		if (getClass () == PageIndicatorView.class)
			mono.android.TypeManager.Activate ("Selfcare.Droid.Components.PageIndicatorView, SelfcareOoredoo.Droid", "Android.Content.Context, Mono.Android", this, new java.lang.Object[] { context });
	}

	public PageIndicatorView (android.content.Context context, android.util.AttributeSet attrs)
	{
		super (context, attrs);
		// A two-argument signature joins its argument types with a colon, in argument order.
		if (getClass () == PageIndicatorView.class)
			mono.android.TypeManager.Activate ("Selfcare.Droid.Components.PageIndicatorView, SelfcareOoredoo.Droid", "Android.Content.Context, Mono.Android:Android.Util.IAttributeSet, Mono.Android", this, new java.lang.Object[] { context, attrs });
	}

	private java.util.ArrayList refList;
	@Override
	public void monodroidAddReference (java.lang.Object obj)
	{
		// The list is created only on the first reference, so a view that never gets one holds
		// none.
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
