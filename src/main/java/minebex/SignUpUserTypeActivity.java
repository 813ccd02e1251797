/*
 * Java peer for another managed dialog on B2BBaseBindingDialog_1, with the same shape as
 * RaiseTicketAlertActivity. onCreate and onFocusChange forward to native methods that are bound
 * when the static block registers the managed type. The class also acts as an
 * OnFocusChangeListener. Construction runs the Java superclass constructor and then activates the
 * managed object only for this exact class, so a subclass never triggers a second activation under
 * this type name.
 */
package minebex;

public class SignUpUserTypeActivity
	extends minebex.B2BBaseBindingDialog_1
	implements
		mono.android.IGCUserPeer,
		android.view.View.OnFocusChangeListener
{
	public static final String __md_methods;
	static {
		__md_methods = 
			"n_onCreate:(Landroid/os/Bundle;)V:GetOnCreate_Landroid_os_Bundle_Handler\n" +
			"n_onFocusChange:(Landroid/view/View;Z)V:GetOnFocusChange_Landroid_view_View_ZHandler:Android.Views.View/IOnFocusChangeListenerInvoker, Mono.Android, Version=0.0.0.0, Culture=neutral, PublicKeyToken=null\n" +
			"";
		mono.android.Runtime.register ("SelfcareOoredoo.Droid.Services.OoredooDialogs.SignUpUserTypeActivity, SelfcareOoredoo.Droid.Services", SignUpUserTypeActivity.class, __md_methods);
	}


	public SignUpUserTypeActivity (android.content.Context context, int themeResId)
	{
		super (context, themeResId);
		if (getClass () == SignUpUserTypeActivity.class) {
			mono.android.TypeManager.Activate ("SelfcareOoredoo.Droid.Services.OoredooDialogs.SignUpUserTypeActivity, SelfcareOoredoo.Droid.Services", "Android.Content.Context, Mono.Android:System.Int32, System.Private.CoreLib", this, new java.lang.Object[] { context, themeResId });
		}
	}


	public SignUpUserTypeActivity (android.content.Context context)
	{
		super (context);
		if (getClass () == SignUpUserTypeActivity.class) {
			mono.android.TypeManager.Activate ("SelfcareOoredoo.Droid.Services.OoredooDialogs.SignUpUserTypeActivity, SelfcareOoredoo.Droid.Services", "Android.Content.Context, Mono.Android", this, new java.lang.Object[] { context });
		}
	}


	@Override
	public void onCreate (android.os.Bundle savedInstanceState)
	{
		n_onCreate (savedInstanceState);
	}

	private native void n_onCreate (android.os.Bundle savedInstanceState);


	/**
	 * view and hasFocus come straight from Android. As with onCreate, nothing runs on the Java
	 * side before or after the native call.
	 */
	@Override
	public void onFocusChange (android.view.View view, boolean hasFocus)
	{
		n_onFocusChange (view, hasFocus);
	}

	private native void n_onFocusChange (android.view.View view, boolean hasFocus);

	private java.util.ArrayList refList;
	/**
	 * The list exists only after the first reference is added. ArrayList does not remove
	 * duplicates, so the same object added twice is stored twice until monodroidClearReferences
	 * empties the list.
	 */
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
