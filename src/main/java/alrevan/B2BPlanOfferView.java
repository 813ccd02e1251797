/*
 * Binds a LinearLayout to a managed .NET view type through the Mono for Android runtime. Loading
 * the class registers the binding, and each constructor first builds the Java layout and then asks
 * the runtime to create the matching managed object with the same arguments. The reference list
 * holds Java objects that the runtime adds and keeps them reachable until it clears them. No Java
 * methods are routed to managed code, so layout behaviour comes from LinearLayout and the managed
 * peer.
 */
package alrevan;

public class B2BPlanOfferView
	extends android.widget.LinearLayout
	implements
		mono.android.IGCUserPeer
{
	/** @hide */
	public static final String __md_methods;
	static {
		// An empty method list means no Java method of this class is forwarded to managed code.
		__md_methods = 
			"";
		// Runs once at class initialisation, before any constructor, so the managed type is
		// already known when Activate is called.
		mono.android.Runtime.register ("Selfcare.Droid.OoredooWidgets.B2B.B2BPlanOfferView, SelfcareOoredoo.Droid", B2BPlanOfferView.class, __md_methods);
	}


	public B2BPlanOfferView (android.content.Context context, android.util.AttributeSet attrs, int defStyleAttr, int defStyleRes)
	{
		super (context, attrs, defStyleAttr, defStyleRes);
		// Skipped when a subclass is being built, so a subclass instance never gets this class's
		// managed type. The signature string must list the managed parameter types in the same
		// order as the argument array.
		if (getClass () == B2BPlanOfferView.class) {
			mono.android.TypeManager.Activate ("Selfcare.Droid.OoredooWidgets.B2B.B2BPlanOfferView, SelfcareOoredoo.Droid", "Android.Content.Context, Mono.Android:Android.Util.IAttributeSet, Mono.Android:System.Int32, System.Private.CoreLib:System.Int32, System.Private.CoreLib", this, new java.lang.Object[] { context, attrs, defStyleAttr, defStyleRes });
		}
	}


	public B2BPlanOfferView (android.content.Context context, android.util.AttributeSet attrs, int defStyleAttr)
	{
		super (context, attrs, defStyleAttr);
		if (getClass () == B2BPlanOfferView.class) {
			mono.android.TypeManager.Activate ("Selfcare.Droid.OoredooWidgets.B2B.B2BPlanOfferView, SelfcareOoredoo.Droid", "Android.Content.Context, Mono.Android:Android.Util.IAttributeSet, Mono.Android:System.Int32, System.Private.CoreLib", this, new java.lang.Object[] { context, attrs, defStyleAttr });
		}
	}


	public B2BPlanOfferView (android.content.Context context, android.util.AttributeSet attrs)
	{
		super (context, attrs);
		if (getClass () == B2BPlanOfferView.class) {
			mono.android.TypeManager.Activate ("Selfcare.Droid.OoredooWidgets.B2B.B2BPlanOfferView, SelfcareOoredoo.Droid", "Android.Content.Context, Mono.Android:Android.Util.IAttributeSet, Mono.Android", this, new java.lang.Object[] { context, attrs });
		}
	}


	public B2BPlanOfferView (android.content.Context context)
	{
		super (context);
		if (getClass () == B2BPlanOfferView.class) {
			mono.android.TypeManager.Activate ("Selfcare.Droid.OoredooWidgets.B2B.B2BPlanOfferView, SelfcareOoredoo.Droid", "Android.Content.Context, Mono.Android", this, new java.lang.Object[] { context });
		}
	}

	private java.util.ArrayList refList;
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
