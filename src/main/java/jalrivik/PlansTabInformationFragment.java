/*
 * Hosts an AndroidX Fragment whose view creation and resume are forwarded to native methods that
 * the static block registers by name and JNI signature. Android calls onCreateView before the view
 * is shown and onResume each time the fragment becomes active again, so the resume handler can run
 * several times for one created view.
 */
package jalrivik;

public class PlansTabInformationFragment
	extends androidx.fragment.app.Fragment
	implements
		mono.android.IGCUserPeer
{
	public static final String __md_methods;
	static {
		__md_methods = 
			"n_onCreateView:(Landroid/view/LayoutInflater;Landroid/view/ViewGroup;Landroid/os/Bundle;)Landroid/view/View;:GetOnCreateView_Landroid_view_LayoutInflater_Landroid_view_ViewGroup_Landroid_os_Bundle_Handler\n" +
			"n_onResume:()V:GetOnResumeHandler\n" +
			"";
		mono.android.Runtime.register ("Selfcare.Droid.PlansTabInformationFragment, SelfcareOoredoo.Droid", PlansTabInformationFragment.class, __md_methods);
	}


	public PlansTabInformationFragment ()
	{
		super ();
		if (getClass () == PlansTabInformationFragment.class)
			mono.android.TypeManager.Activate ("Selfcare.Droid.PlansTabInformationFragment, SelfcareOoredoo.Droid", "", this, new java.lang.Object[] {  });
	}


	/**
	 * The layout id reaches the AndroidX constructor, whose default onCreateView would inflate it,
	 * but onCreateView here returns whatever the native method builds.
	 */
	public PlansTabInformationFragment (int contentLayoutId)
	{
		super (contentLayoutId);
		if (getClass () == PlansTabInformationFragment.class)
			mono.android.TypeManager.Activate ("Selfcare.Droid.PlansTabInformationFragment, SelfcareOoredoo.Droid", "System.Int32, System.Private.CoreLib", this, new java.lang.Object[] { contentLayoutId });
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

	private java.util.ArrayList refList;
	@Override
	public void monodroidAddReference (java.lang.Object obj)
	{
		if (refList == null)
			refList = new java.util.ArrayList ();
		refList.add (obj);
	}

	/**
	 * Clearing empties the list without discarding it, so a later monodroidAddReference reuses the
	 * same ArrayList.
	 */
	@Override
	public void monodroidClearReferences ()
	{
		if (refList != null)
			refList.clear ();
	}
}
