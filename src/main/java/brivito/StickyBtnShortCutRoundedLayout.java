/*
 * A LinearLayout with no Java behaviour of its own. Its static block binds the class to a managed
 * .NET peer type. Each of its four constructors first builds the Android view and then asks the
 * Mono runtime to create the matching managed object. The reference list keeps Java objects
 * reachable on the peer's behalf.
 */
package brivito;

public class StickyBtnShortCutRoundedLayout
	extends android.widget.LinearLayout
	implements
		mono.android.IGCUserPeer
{
/** @hide */
	public static final String __md_methods;
	static {
		// Empty because no Java method of this class is routed to managed code, so layout and
		// drawing stay those of LinearLayout.
		__md_methods = 
			"";
		// Runs once when the class is loaded, so the binding to the managed type named in the
		// first argument exists before any constructor calls Activate.
		mono.android.Runtime.register ("Selfcare.Droid.ComponentsUI.StickyBtnShortCutRoundedLayout, SelfcareOoredoo.Droid", StickyBtnShortCutRoundedLayout.class, __md_methods);
	}

	public StickyBtnShortCutRoundedLayout (android.content.Context context, android.util.AttributeSet attrs, int defStyleAttr, int defStyleRes)
	{
		super (context, attrs, defStyleAttr, defStyleRes);
		// Only the exact class activates here; a subclass that reaches this constructor through
		// super fails the check, which stops one instance from getting two managed peers.
		if (getClass () == StickyBtnShortCutRoundedLayout.class) {
			// The second string lists the managed parameter types in call order (context, attrs
			// and the two ints), so the runtime picks the managed constructor with that signature.
			mono.android.TypeManager.Activate ("Selfcare.Droid.ComponentsUI.StickyBtnShortCutRoundedLayout, SelfcareOoredoo.Droid", "Android.Content.Context, Mono.Android:Android.Util.IAttributeSet, Mono.Android:System.Int32, System.Private.CoreLib:System.Int32, System.Private.CoreLib", this, new java.lang.Object[] { context, attrs, defStyleAttr, defStyleRes });
		}
	}


	public StickyBtnShortCutRoundedLayout (android.content.Context context, android.util.AttributeSet attrs, int defStyleAttr)
	{
		super (context, attrs, defStyleAttr);
		if (getClass () == StickyBtnShortCutRoundedLayout.class) {
			mono.android.TypeManager.Activate ("Selfcare.Droid.ComponentsUI.StickyBtnShortCutRoundedLayout, SelfcareOoredoo.Droid", "Android.Content.Context, Mono.Android:Android.Util.IAttributeSet, Mono.Android:System.Int32, System.Private.CoreLib", this, new java.lang.Object[] { context, attrs, defStyleAttr });
		}
	}


	public StickyBtnShortCutRoundedLayout (android.content.Context context, android.util.AttributeSet attrs)
	{
		super (context, attrs);
		if (getClass () == StickyBtnShortCutRoundedLayout.class) {
			mono.android.TypeManager.Activate ("Selfcare.Droid.ComponentsUI.StickyBtnShortCutRoundedLayout, SelfcareOoredoo.Droid", "Android.Content.Context, Mono.Android:Android.Util.IAttributeSet, Mono.Android", this, new java.lang.Object[] { context, attrs });
		}
	}


	public StickyBtnShortCutRoundedLayout (android.content.Context context)
	{
		super (context);
		if (getClass () == StickyBtnShortCutRoundedLayout.class) {
			mono.android.TypeManager.Activate ("Selfcare.Droid.ComponentsUI.StickyBtnShortCutRoundedLayout, SelfcareOoredoo.Droid", "Android.Content.Context, Mono.Android", this, new java.lang.Object[] { context });
		}
	}

	/**
	 * Null until the first reference is added; objects held here stay reachable from the Java heap
	 * while the managed side still needs them.
	 */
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
		// Clearing keeps the list for later adds; a null list means nothing was ever added, so
		// there is nothing to drop.
		if (refList != null)
			refList.clear ();
	}
}
