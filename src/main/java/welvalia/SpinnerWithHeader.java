/*
 * Backs a Spinner with a managed .NET peer and hands both setSelection overloads to managed code,
 * so every selection change made through these methods runs through the managed handlers. Seven
 * constructors mirror the Spinner ones. Each builds the Java spinner first and then activates the
 * peer with the same arguments and a signature string listing their managed types. The reference
 * list keeps objects reachable for the runtime until it clears them.
 */
package welvalia;

public class SpinnerWithHeader
	extends android.widget.Spinner
	implements
		mono.android.IGCUserPeer
{
/** @hide */
	public static final String __md_methods;
	static {
		// Two entries share the name n_setSelection and differ only by JNI signature: (I)V takes a
		// position, and (IZ)V takes a position and an animate flag.
		__md_methods = 
			"n_setSelection:(I)V:GetSetSelection_IHandler\n" +
			"n_setSelection:(IZ)V:GetSetSelection_IZHandler\n" +
			"";
		mono.android.Runtime.register ("Selfcare.Droid.SectionsMx.Common.SpinnerWithHeader, SelfcareOoredoo.Droid", SpinnerWithHeader.class, __md_methods);
	}


	public SpinnerWithHeader (android.content.Context context, android.util.AttributeSet attrs, int defStyleAttr, int defStyleRes, int mode, android.content.res.Resources.Theme popupTheme)
	{
		super (context, attrs, defStyleAttr, defStyleRes, mode, popupTheme);
		if (getClass () == SpinnerWithHeader.class) {
			// The int mode argument is declared as Android.Widget.SpinnerMode in the managed
			// signature, and popupTheme maps to Resources+Theme. Both lists follow the parameter
			// order.
			mono.android.TypeManager.Activate ("Selfcare.Droid.SectionsMx.Common.SpinnerWithHeader, SelfcareOoredoo.Droid", "Android.Content.Context, Mono.Android:Android.Util.IAttributeSet, Mono.Android:System.Int32, System.Private.CoreLib:System.Int32, System.Private.CoreLib:Android.Widget.SpinnerMode, Mono.Android:Android.Content.Res.Resources+Theme, Mono.Android", this, new java.lang.Object[] { context, attrs, defStyleAttr, defStyleRes, mode, popupTheme });
		}
	}


	public SpinnerWithHeader (android.content.Context context, android.util.AttributeSet attrs, int defStyleAttr, int defStyleRes, int mode)
	{
		super (context, attrs, defStyleAttr, defStyleRes, mode);
		if (getClass () == SpinnerWithHeader.class) {
			mono.android.TypeManager.Activate ("Selfcare.Droid.SectionsMx.Common.SpinnerWithHeader, SelfcareOoredoo.Droid", "Android.Content.Context, Mono.Android:Android.Util.IAttributeSet, Mono.Android:System.Int32, System.Private.CoreLib:System.Int32, System.Private.CoreLib:Android.Widget.SpinnerMode, Mono.Android", this, new java.lang.Object[] { context, attrs, defStyleAttr, defStyleRes, mode });
		}
	}


	public SpinnerWithHeader (android.content.Context context, android.util.AttributeSet attrs, int defStyleAttr, int mode)
	{
		// This overload leaves out defStyleRes, so the signature lists four managed types in the
		// order context, attrs, defStyleAttr, mode.
		super (context, attrs, defStyleAttr, mode);
		if (getClass () == SpinnerWithHeader.class) {
			mono.android.TypeManager.Activate ("Selfcare.Droid.SectionsMx.Common.SpinnerWithHeader, SelfcareOoredoo.Droid", "Android.Content.Context, Mono.Android:Android.Util.IAttributeSet, Mono.Android:System.Int32, System.Private.CoreLib:Android.Widget.SpinnerMode, Mono.Android", this, new java.lang.Object[] { context, attrs, defStyleAttr, mode });
		}
	}


	public SpinnerWithHeader (android.content.Context context, android.util.AttributeSet attrs, int defStyleAttr)
	{
		super (context, attrs, defStyleAttr);
		if (getClass () == SpinnerWithHeader.class) {
			mono.android.TypeManager.Activate ("Selfcare.Droid.SectionsMx.Common.SpinnerWithHeader, SelfcareOoredoo.Droid", "Android.Content.Context, Mono.Android:Android.Util.IAttributeSet, Mono.Android:System.Int32, System.Private.CoreLib", this, new java.lang.Object[] { context, attrs, defStyleAttr });
		}
	}


	public SpinnerWithHeader (android.content.Context context, android.util.AttributeSet attrs)
	{
		super (context, attrs);
		if (getClass () == SpinnerWithHeader.class) {
			mono.android.TypeManager.Activate ("Selfcare.Droid.SectionsMx.Common.SpinnerWithHeader, SelfcareOoredoo.Droid", "Android.Content.Context, Mono.Android:Android.Util.IAttributeSet, Mono.Android", this, new java.lang.Object[] { context, attrs });
		}
	}


	public SpinnerWithHeader (android.content.Context context, int mode)
	{
		// With no AttributeSet the spinner is built purely in code, and mode chooses dialog or
		// dropdown presentation.
		super (context, mode);
		if (getClass () == SpinnerWithHeader.class) {
			mono.android.TypeManager.Activate ("Selfcare.Droid.SectionsMx.Common.SpinnerWithHeader, SelfcareOoredoo.Droid", "Android.Content.Context, Mono.Android:Android.Widget.SpinnerMode, Mono.Android", this, new java.lang.Object[] { context, mode });
		}
	}


	public SpinnerWithHeader (android.content.Context context)
	{
		super (context);
		if (getClass () == SpinnerWithHeader.class) {
			mono.android.TypeManager.Activate ("Selfcare.Droid.SectionsMx.Common.SpinnerWithHeader, SelfcareOoredoo.Droid", "Android.Content.Context, Mono.Android", this, new java.lang.Object[] { context });
		}
	}

	@Override
	public void setSelection (int position)
	{
		// Forwards to managed code without calling super, so the Spinner's own selection logic
		// runs only if the managed handler invokes it.
		n_setSelection (position);
	}

	private native void n_setSelection (int position);

	@Override
	public void setSelection (int position, boolean animate)
	{
		// The animate flag crosses as a JNI boolean, matching the Z in the (IZ)V entry. The same
		// no-super rule applies.
		n_setSelection (position, animate);
	}

	private native void n_setSelection (int position, boolean animate);

	/**
	 * Holds strong references on behalf of the runtime. Entries stay reachable from this spinner
	 * until monodroidClearReferences empties the list, which keeps the list object for reuse.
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
		if (refList != null)
			refList.clear ();
	}
}
