/*
 * Java peer for a managed dialog built on B2BBaseBindingDialog_1 that also listens for focus
 * changes. onCreate and onFocusChange each forward to a native method bound through the table
 * registered at class initialization. Unlike OoSignUpDialog, it does not override
 * onDetachedFromWindow, so that callback stays with the superclass. Each constructor calls the
 * Java superclass first and then activates the managed object, only for this exact class. The
 * activation passes the context and, in the two-argument form, the theme resource id.
 */
package minebex;

public class RaiseTicketAlertActivity
	extends minebex.B2BBaseBindingDialog_1
	implements
		mono.android.IGCUserPeer,
		android.view.View.OnFocusChangeListener
{
	public static final String __md_methods;
	static {
		// The two entries follow the order of the overrides below. The focus entry carries the
		// interface invoker because that method comes from OnFocusChangeListener rather than from
		// the superclass.
		__md_methods = 
			"n_onCreate:(Landroid/os/Bundle;)V:GetOnCreate_Landroid_os_Bundle_Handler\n" +
			"n_onFocusChange:(Landroid/view/View;Z)V:GetOnFocusChange_Landroid_view_View_ZHandler:Android.Views.View/IOnFocusChangeListenerInvoker, Mono.Android, Version=0.0.0.0, Culture=neutral, PublicKeyToken=null\n" +
			"";
		mono.android.Runtime.register ("SelfcareOoredoo.Droid.Services.OoredooDialogs.RaiseTicketAlertActivity, SelfcareOoredoo.Droid.Services", RaiseTicketAlertActivity.class, __md_methods);
	}


	public RaiseTicketAlertActivity (android.content.Context context, int themeResId)
	{
		super (context, themeResId);
		// Activation is skipped inside subclass constructors, which activate their own managed
		// type instead.
		if (getClass () == RaiseTicketAlertActivity.class) {
			mono.android.TypeManager.Activate ("SelfcareOoredoo.Droid.Services.OoredooDialogs.RaiseTicketAlertActivity, SelfcareOoredoo.Droid.Services", "Android.Content.Context, Mono.Android:System.Int32, System.Private.CoreLib", this, new java.lang.Object[] { context, themeResId });
		}
	}


	public RaiseTicketAlertActivity (android.content.Context context)
	{
		super (context);
		if (getClass () == RaiseTicketAlertActivity.class) {
			mono.android.TypeManager.Activate ("SelfcareOoredoo.Droid.Services.OoredooDialogs.RaiseTicketAlertActivity, SelfcareOoredoo.Droid.Services", "Android.Content.Context, Mono.Android", this, new java.lang.Object[] { context });
		}
	}


	@Override
	public void onCreate (android.os.Bundle savedInstanceState)
	{
		n_onCreate (savedInstanceState);
	}

	private native void n_onCreate (android.os.Bundle savedInstanceState);


	@Override
	public void onFocusChange (android.view.View view, boolean hasFocus)
	{
		n_onFocusChange (view, hasFocus);
	}

	private native void n_onFocusChange (android.view.View view, boolean hasFocus);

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
