/*
 * Binds a data fragment to a managed peer and forwards three calls: view creation, resume and
 * activity results. Results from started activities arrive with their request code, result code
 * and intent unchanged. The managed side must match the request code against whatever it used to
 * start the activity. The constructors and reference list follow the same pattern as the sibling
 * wrappers.
 */
package jalrivik;

public class AddMoreDataFragment
	extends jalrivik.NavigationDialogFragment
	implements
		mono.android.IGCUserPeer
{
	public static final String __md_methods;
	static {
		// The signature (IILandroid/content/Intent;)V describes two int parameters and an Intent
		// with no return value, which matches the onActivityResult override.
		__md_methods = 
			"n_onCreateView:(Landroid/view/LayoutInflater;Landroid/view/ViewGroup;Landroid/os/Bundle;)Landroid/view/View;:GetOnCreateView_Landroid_view_LayoutInflater_Landroid_view_ViewGroup_Landroid_os_Bundle_Handler\n" +
			"n_onResume:()V:GetOnResumeHandler\n" +
			"n_onActivityResult:(IILandroid/content/Intent;)V:GetOnActivityResult_IILandroid_content_Intent_Handler\n" +
			"";
		mono.android.Runtime.register ("Selfcare.Droid.AddMoreDataFragment, SelfcareOoredoo.Droid", AddMoreDataFragment.class, __md_methods);
	}


	public AddMoreDataFragment ()
	{
		super ();
		if (getClass () == AddMoreDataFragment.class)
			mono.android.TypeManager.Activate ("Selfcare.Droid.AddMoreDataFragment, SelfcareOoredoo.Droid", "", this, new java.lang.Object[] {  });
	}

	public AddMoreDataFragment (int contentLayoutId)
	{
		super (contentLayoutId);
		// The int layout id is described to the managed side as System.Int32 and passed as the
		// only argument.
		if (getClass () == AddMoreDataFragment.class)
			mono.android.TypeManager.Activate ("Selfcare.Droid.AddMoreDataFragment, SelfcareOoredoo.Droid", "System.Int32, System.Private.CoreLib", this, new java.lang.Object[] { contentLayoutId });
	}


	@Override
	public android.view.View onCreateView (android.view.LayoutInflater inflater, android.view.ViewGroup container, android.os.Bundle savedInstanceState)
	{
		return n_onCreateView (inflater, container, savedInstanceState);
	}

	private native android.view.View n_onCreateView (android.view.LayoutInflater inflater, android.view.ViewGroup container, android.os.Bundle savedInstanceState);


	@Override
	public void onResume ()
	{
		n_onResume ();
	}

	private native void n_onResume ();


	@Override
	public void onActivityResult (int requestCode, int resultCode, android.content.Intent data)
	{
		// No Java-side filtering happens: every request and result code, including cancelled
		// results and a null data intent, reaches the managed handler.
		n_onActivityResult (requestCode, resultCode, data);
	}

	private native void n_onActivityResult (int requestCode, int resultCode, android.content.Intent data);

	/**
	 * Objects stay reachable here until monodroidClearReferences runs.
	 */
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
