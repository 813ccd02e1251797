/*
 * Java peer for a WebChromeClient whose file-chooser handling lives in managed code. WebView calls
 * onShowFileChooser, and OpenFileChooser is exposed as a plain public method; both forward to
 * native methods. The boolean from onShowFileChooser goes straight back to WebView, where true
 * means the callback will receive the chosen files. The only constructor takes no arguments and
 * activates the managed object with an empty signature.
 */
package minebex;

public class OoWebChromeClient
	extends android.webkit.WebChromeClient
	implements
		mono.android.IGCUserPeer
{
	public static final String __md_methods;
	static {
		// The OpenFileChooser entry ends in __export__ instead of a handler getter because it
		// overrides no Android method.
		__md_methods = 
			"n_OpenFileChooser:(Landroid/webkit/ValueCallback;Ljava/lang/String;Ljava/lang/String;)V:__export__\n" +
			"n_onShowFileChooser:(Landroid/webkit/WebView;Landroid/webkit/ValueCallback;Landroid/webkit/WebChromeClient$FileChooserParams;)Z:GetOnShowFileChooser_Landroid_webkit_WebView_Landroid_webkit_ValueCallback_Landroid_webkit_WebChromeClient_FileChooserParams_Handler\n" +
			"";
		mono.android.Runtime.register ("SelfcareOoredoo.Droid.Services.OoredooDialogs.OoWebChromeClient, SelfcareOoredoo.Droid.Services", OoWebChromeClient.class, __md_methods);
	}


	public OoWebChromeClient ()
	{
		super ();
		if (getClass () == OoWebChromeClient.class) {
			mono.android.TypeManager.Activate ("SelfcareOoredoo.Droid.Services.OoredooDialogs.OoWebChromeClient, SelfcareOoredoo.Droid.Services", "", this, new java.lang.Object[] {  });
		}
	}


	public void OpenFileChooser (android.webkit.ValueCallback callback, java.lang.String acceptType, java.lang.String capture)
	{
		n_OpenFileChooser (callback, acceptType, capture);
	}

	private native void n_OpenFileChooser (android.webkit.ValueCallback callback, java.lang.String acceptType, java.lang.String capture);


	@Override
	public boolean onShowFileChooser (android.webkit.WebView webView, android.webkit.ValueCallback filePathCallback, android.webkit.WebChromeClient.FileChooserParams fileChooserParams)
	{
		return n_onShowFileChooser (webView, filePathCallback, fileChooserParams);
	}

	private native boolean n_onShowFileChooser (android.webkit.WebView webView, android.webkit.ValueCallback filePathCallback, android.webkit.WebChromeClient.FileChooserParams fileChooserParams);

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
