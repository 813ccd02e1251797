/*
 * Text span whose metric and draw changes are made by a managed peer, on top of
 * android.text.style.MetricAffectingSpan. Android calls updateMeasureState while measuring text
 * and updateDrawState while drawing it, and both hand the TextPaint straight to native methods
 * bound in the static block. Each constructor activates the managed constructor that takes the
 * same parameters.
 */
package zalrilia;

public class CustomTypefaceSpan
	extends android.text.style.MetricAffectingSpan
	implements
		mono.android.IGCUserPeer
{
	public static final String __md_methods;
	// Registers the managed peer type and its overridden methods with the Mono runtime
	static {
		__md_methods = 
			"n_updateDrawState:(Landroid/text/TextPaint;)V:GetUpdateDrawState_Landroid_text_TextPaint_Handler\n" +
			"n_updateMeasureState:(Landroid/text/TextPaint;)V:GetUpdateMeasureState_Landroid_text_TextPaint_Handler\n" +
			"";
		mono.android.Runtime.register ("Selfcare.Droid.Activities.AfterSales.CustomTypefaceSpan, SelfcareOoredoo.Droid", CustomTypefaceSpan.class, __md_methods);
	}


	public CustomTypefaceSpan ()
	{
		super ();
		if (getClass () == CustomTypefaceSpan.class) {
			mono.android.TypeManager.Activate ("Selfcare.Droid.Activities.AfterSales.CustomTypefaceSpan, SelfcareOoredoo.Droid", "", this, new java.lang.Object[] {  });
		}
	}


	public CustomTypefaceSpan (android.graphics.Typeface typeface)
	{
		// The Java superclass gets no typeface; only the managed constructor receives it, through
		// the Activate arguments.
		super ();
		if (getClass () == CustomTypefaceSpan.class) {
			// The type string picks the managed constructor that takes a Typeface.
			mono.android.TypeManager.Activate ("Selfcare.Droid.Activities.AfterSales.CustomTypefaceSpan, SelfcareOoredoo.Droid", "Android.Graphics.Typeface, Mono.Android", this, new java.lang.Object[] { typeface });
		}
	}


	@Override
	public void updateDrawState (android.text.TextPaint paint)
	{
		n_updateDrawState (paint);
	}

	private native void n_updateDrawState (android.text.TextPaint paint);


	@Override
	public void updateMeasureState (android.text.TextPaint paint)
	{
		// Changes the handler makes to this paint alter measured line metrics, not only how the
		// glyphs look.
		n_updateMeasureState (paint);
	}

	private native void n_updateMeasureState (android.text.TextPaint paint);

	// Keeps references held by the managed peer reachable from Java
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
