/*
 * Routes three WebView callbacks (load errors, page completion and URL-loading decisions) to
 * native methods that the static block registers with the runtime, so their behavior lives in the
 * registered managed type. The constructor activates that managed peer only for this exact class.
 * refList holds Java references added for the peer until they are cleared.
 */
package jalrivik;

public class PaymentWebViewClient
	extends android.webkit.WebViewClient
	implements
		mono.android.IGCUserPeer
{
	public static final String __md_methods;
	static {
		__md_methods = 
			"n_onReceivedError:(Landroid/webkit/WebView;Landroid/webkit/WebResourceRequest;Landroid/webkit/WebResourceError;)V:GetOnReceivedError_Landroid_webkit_WebView_Landroid_webkit_WebResourceRequest_Landroid_webkit_WebResourceError_Handler\n" +
			"n_onPageFinished:(Landroid/webkit/WebView;Ljava/lang/String;)V:GetOnPageFinished_Landroid_webkit_WebView_Ljava_lang_String_Handler\n" +
			"n_shouldOverrideUrlLoading:(Landroid/webkit/WebView;Landroid/webkit/WebResourceRequest;)Z:GetShouldOverrideUrlLoading_Landroid_webkit_WebView_Landroid_webkit_WebResourceRequest_Handler\n" +
			"";
		mono.android.Runtime.register ("Selfcare.Droid.PaymentWebViewClient, SelfcareOoredoo.Droid", PaymentWebViewClient.class, __md_methods);
	}


	public PaymentWebViewClient ()
	{
		super ();
		// The check stops a subclass from being activated as this type before its own constructor
		// activates it under its own type name.
		if (getClass () == PaymentWebViewClient.class)
			mono.android.TypeManager.Activate ("Selfcare.Droid.PaymentWebViewClient, SelfcareOoredoo.Droid", "", this, new java.lang.Object[] {  });
	}


	@Override
	public void onReceivedError (android.webkit.WebView view, android.webkit.WebResourceRequest request, android.webkit.WebResourceError error)
	{
		n_onReceivedError (view, request, error);
	}

	private native void n_onReceivedError (android.webkit.WebView view, android.webkit.WebResourceRequest request, android.webkit.WebResourceError error);


	@Override
	public void onPageFinished (android.webkit.WebView view, java.lang.String url)
	{
		n_onPageFinished (view, url);
	}

	private native void n_onPageFinished (android.webkit.WebView view, java.lang.String url);


	/**
	 * If the native handler returns true, WebView cancels loading the request's URL; if it returns
	 * false, WebView loads it as usual.
	 */
	@Override
	public boolean shouldOverrideUrlLoading (android.webkit.WebView view, android.webkit.WebResourceRequest request)
	{
		return n_shouldOverrideUrlLoading (view, request);
	}

	private native boolean n_shouldOverrideUrlLoading (android.webkit.WebView view, android.webkit.WebResourceRequest request);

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
