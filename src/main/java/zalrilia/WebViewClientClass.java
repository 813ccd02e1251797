/*
 * Java peer for a WebViewClient whose decision about loading each URL is made in managed code.
 * Loading the class registers that one callback, and only the no-argument constructor exists, so
 * activation never takes arguments.
 */
package zalrilia;

public class WebViewClientClass
	extends android.webkit.WebViewClient
	implements
		mono.android.IGCUserPeer
{
	public static final String __md_methods;
	// Binds this Java peer to its managed type in the Mono runtime
	static {
		// The trailing "Z" in the JNI signature marks the boolean return value of
		// shouldOverrideUrlLoading.
		__md_methods = 
			"n_shouldOverrideUrlLoading:(Landroid/webkit/WebView;Ljava/lang/String;)Z:GetShouldOverrideUrlLoading_Landroid_webkit_WebView_Ljava_lang_String_Handler\n" +
			"";
		mono.android.Runtime.register ("Selfcare.Droid.Activities.AfterSales.WebViewClientClass, SelfcareOoredoo.Droid", WebViewClientClass.class, __md_methods);
	}


	public WebViewClientClass ()
	{
		super ();
		if (getClass () == WebViewClientClass.class)
			mono.android.TypeManager.Activate ("Selfcare.Droid.Activities.AfterSales.WebViewClientClass, SelfcareOoredoo.Droid", "", this, new java.lang.Object[] {  });
	}


	@Override
	public boolean shouldOverrideUrlLoading (android.webkit.WebView view, java.lang.String url)
	{
		// Under the WebViewClient contract, a true result stops the WebView from loading url
		// itself, and a false result lets it load normally; which one is returned is up to the
		// managed handler.
		return n_shouldOverrideUrlLoading (view, url);
	}

	private native boolean n_shouldOverrideUrlLoading (android.webkit.WebView view, java.lang.String url);


	@Override
	public void monodroidAddReference (java.lang.Object obj)
	{
		// The list is created on first use and keeps every added object reachable from this peer.
		if (refList == null)
			refList = new java.util.ArrayList ();
		refList.add (obj);
	}


	@Override
	public void monodroidClearReferences ()
	{
		// Does nothing if no reference was ever added.
		if (refList != null)
			refList.clear ();
	}

	private java.util.ArrayList refList;
}
