/*
 * Java-side peer for a managed landing-page activity that passes onCreate, onResume and
 * swipe-to-refresh events into managed code. Because it implements the SwipeRefreshLayout refresh
 * listener, the activity itself can be attached to a refresh layout, and pulls then reach the
 * managed onRefresh handler. The static block registers the three native bindings with the Mono
 * runtime on class load, so they exist before Android calls onCreate on a new instance.
 */
package zalvodor;

public class NewLandingPageActivity
	extends BaseLandingPageActivity_1
	implements
		mono.android.IGCUserPeer,
		androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener
{

	@Override
	public void onCreate (android.os.Bundle savedInstanceState)
	{
		// The saved-state bundle passes through as given, and it is null on a fresh start, so the
		// managed handler must accept both cases.
		n_onCreate (savedInstanceState);
	}

	private native void n_onCreate (android.os.Bundle savedInstanceState);


	@Override
	public void onResume ()
	{
		// Resume is handled only in managed code, which decides whether the superclass runs.
		n_onResume ();
	}

	private native void n_onResume ();


	@Override
	public void onRefresh ()
	{
		// Refresh requests from the listener interface go straight to managed code, which handles
		// reloading and ending the refresh indicator.
		n_onRefresh ();
	}

	private native void n_onRefresh ();


	public static final String __md_methods;
	static {
		__md_methods =
			"n_onCreate:(Landroid/os/Bundle;)V:GetOnCreate_Landroid_os_Bundle_Handler\n" +
			"n_onResume:()V:GetOnResumeHandler\n" +
			"n_onRefresh:()V:GetOnRefreshHandler:AndroidX.SwipeRefreshLayout.Widget.SwipeRefreshLayout/IOnRefreshListenerInvoker, Xamarin.AndroidX.SwipeRefreshLayout\n" +
			"";
		mono.android.Runtime.register ("Selfcare.Droid.Activities.NewLandingPageActivity, SelfcareOoredoo.Droid", NewLandingPageActivity.class, __md_methods);
	}


	public NewLandingPageActivity ()
	{
		super ();
		// Only exact instances activate here, so subclasses create their managed object once.
		if (getClass () == NewLandingPageActivity.class)
			mono.android.TypeManager.Activate ("Selfcare.Droid.Activities.NewLandingPageActivity, SelfcareOoredoo.Droid", "", this, new java.lang.Object[] {  });
	}


	public NewLandingPageActivity (int contentLayoutId)
	{
		super (contentLayoutId);
		if (getClass () == NewLandingPageActivity.class)
			mono.android.TypeManager.Activate ("Selfcare.Droid.Activities.NewLandingPageActivity, SelfcareOoredoo.Droid", "System.Int32, System.Private.CoreLib", this, new java.lang.Object[] { contentLayoutId });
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
		if (refList != null)
			refList.clear ();
	}
}
