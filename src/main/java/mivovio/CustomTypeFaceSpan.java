/*
 * Supplies a text span that changes font metrics and hands both paint updates to a managed peer.
 * Class loading registers the two native methods, and the constructor creates the peer before
 * Android can call them. Android calls updateMeasureState while measuring text layout and
 * updateDrawState while drawing. Each call receives a TextPaint that is modified in place.
 */
package mivovio;

public class CustomTypeFaceSpan
	extends android.text.style.MetricAffectingSpan
	implements
		mono.android.IGCUserPeer
{
	/** @hide */
	public static final String __md_methods;
	static {
		__md_methods = 
			"n_updateDrawState:(Landroid/text/TextPaint;)V:GetUpdateDrawState_Landroid_text_TextPaint_Handler\n" +
			"n_updateMeasureState:(Landroid/text/TextPaint;)V:GetUpdateMeasureState_Landroid_text_TextPaint_Handler\n" +
			"";
		mono.android.Runtime.register ("Selfcare.Droid.Utils.CustomTypeFaceSpan, SelfcareOoredoo.Droid", CustomTypeFaceSpan.class, __md_methods);
	}


	public CustomTypeFaceSpan ()
	{
		super ();
		if (getClass () == CustomTypeFaceSpan.class)
			mono.android.TypeManager.Activate ("Selfcare.Droid.Utils.CustomTypeFaceSpan, SelfcareOoredoo.Droid", "", this, new java.lang.Object[] {  });
	}


	/**
	 * The arguments are not stored on the Java side. After the no-argument super call they go,
	 * boxed, only to the managed peer, where fontFamily arrives as the enum type named in the
	 * signature.
	 */
	public CustomTypeFaceSpan (android.content.Context context, int fontFamily, java.lang.String text, float textSize)
	{
		super ();
		if (getClass () == CustomTypeFaceSpan.class)
			mono.android.TypeManager.Activate ("Selfcare.Droid.Utils.CustomTypeFaceSpan, SelfcareOoredoo.Droid", "Android.Content.Context, Mono.Android:Selfcare.PCL.Legacy.BL.Enum.FontFamily, SelfcareOoredoo.PCL:System.String, System.Private.CoreLib:System.Single, System.Private.CoreLib", this, new java.lang.Object[] { context, fontFamily, text, textSize });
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
		n_updateMeasureState (paint);
	}

	private native void n_updateMeasureState (android.text.TextPaint paint);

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
