/*
 * Provides a clickable text span whose drawing and click handling both run in a managed peer.
 * Loading the class registers the two native callbacks, and a constructor then creates the peer.
 * Android calls updateDrawState each time the spanned text is drawn, so the paint can be adjusted.
 * It calls onClick when the span is tapped in a view that routes link clicks to spans.
 */
package mivovio;

public class CustomTypeFaceClickableSpan
	extends android.text.style.ClickableSpan
	implements
		mono.android.IGCUserPeer
{
	/** @hide */
	public static final String __md_methods;
	static {
		__md_methods = 
			"n_updateDrawState:(Landroid/text/TextPaint;)V:GetUpdateDrawState_Landroid_text_TextPaint_Handler\n" +
			"n_onClick:(Landroid/view/View;)V:GetOnClick_Landroid_view_View_Handler\n" +
			"";
		mono.android.Runtime.register ("Selfcare.Droid.Utils.CustomTypeFaceClickableSpan, SelfcareOoredoo.Droid", CustomTypeFaceClickableSpan.class, __md_methods);
	}


	public CustomTypeFaceClickableSpan ()
	{
		super ();
		if (getClass () == CustomTypeFaceClickableSpan.class)
			mono.android.TypeManager.Activate ("Selfcare.Droid.Utils.CustomTypeFaceClickableSpan, SelfcareOoredoo.Droid", "", this, new java.lang.Object[] {  });
	}


	/**
	 * This calls the no-argument superclass constructor, so the context, font value, text and size
	 * reach only the managed peer, in the order listed in the signature string.
	 */
	public CustomTypeFaceClickableSpan (android.content.Context context, int fontFamily, java.lang.String text, float textSize)
	{
		super ();
		if (getClass () == CustomTypeFaceClickableSpan.class)
			mono.android.TypeManager.Activate ("Selfcare.Droid.Utils.CustomTypeFaceClickableSpan, SelfcareOoredoo.Droid", "Android.Content.Context, Mono.Android:Selfcare.PCL.Legacy.BL.Enum.FontFamily, SelfcareOoredoo.PCL:System.String, System.Private.CoreLib:System.Single, System.Private.CoreLib", this, new java.lang.Object[] { context, fontFamily, text, textSize });
	}

	@Override
	public void updateDrawState (android.text.TextPaint paint)
	{
		n_updateDrawState (paint);
	}

	private native void n_updateDrawState (android.text.TextPaint paint);


	@Override
	public void onClick (android.view.View widget)
	{
		n_onClick (widget);
	}

	private native void n_onClick (android.view.View widget);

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
		// The null check covers an instance that never had a reference added. The list itself is
		// kept for reuse.
		if (refList != null)
			refList.clear ();
	}
}
