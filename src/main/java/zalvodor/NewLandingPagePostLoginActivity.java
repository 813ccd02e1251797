/*
 * Java-side peer for a managed activity on the side-and-sticky-menu base that receives onCreate
 * and swipe-to-refresh events in managed code. It implements the refresh listener, so it can be
 * attached to a SwipeRefreshLayout directly. Loading the class registers both native bindings with
 * the Mono runtime, and the constructors activate the managed object once the Java superclass is
 * built.
 */
package zalvodor;

public class NewLandingPagePostLoginActivity
	extends priraren.BaseSideAndStickyMenuActivity_1
	implements
		mono.android.IGCUserPeer,
		androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener
{

	@Override
	public void onCreate (android.os.Bundle savedInstanceState)
	{
		// The saved-state bundle is null on a first launch and holds saved state on recreation;
		// managed code handles both cases and decides whether to call the superclass.
		n_onCreate (savedInstanceState);
	}

	private native void n_onCreate (android.os.Bundle savedInstanceState);


	@Override
	public void onRefresh ()
	{
		// Each pull-to-refresh gesture on a layout using this listener arrives here and is handled
		// in managed code.
		n_onRefresh ();
	}

	private native void n_onRefresh ();


	public static final String __md_methods;
	static {
		__md_methods =
			"n_onCreate:(Landroid/os/Bundle;)V:GetOnCreate_Landroid_os_Bundle_Handler\n" +
			"n_onRefresh:()V:GetOnRefreshHandler:AndroidX.SwipeRefreshLayout.Widget.SwipeRefreshLayout/IOnRefreshListenerInvoker, Xamarin.AndroidX.SwipeRefreshLayout\n" +
			"";
		mono.android.Runtime.register ("Selfcare.Droid.Activities.NewLandingPagePostLoginActivity, SelfcareOoredoo.Droid", NewLandingPagePostLoginActivity.class, __md_methods);
	}


	public NewLandingPagePostLoginActivity ()
	{
		super ();
		// The exact-class check stops a subclass chaining through here from creating a second
		// managed object.
		if (getClass () == NewLandingPagePostLoginActivity.class)
			mono.android.TypeManager.Activate ("Selfcare.Droid.Activities.NewLandingPagePostLoginActivity, SelfcareOoredoo.Droid", "", this, new java.lang.Object[] {  });
	}


	public NewLandingPagePostLoginActivity (int contentLayoutId)
	{
		super (contentLayoutId);
		if (getClass () == NewLandingPagePostLoginActivity.class)
			mono.android.TypeManager.Activate ("Selfcare.Droid.Activities.NewLandingPagePostLoginActivity, SelfcareOoredoo.Droid", "System.Int32, System.Private.CoreLib", this, new java.lang.Object[] { contentLayoutId });
	}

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
		// The list object is kept, so later adds reuse it without reallocating.
		if (refList != null)
			refList.clear ();
	}
}
