/*
 * Backs a history detail fragment whose view comes from managed code. The static block registers
 * the onCreateView handler with the runtime. Each constructor creates the managed peer, and
 * onCreateView forwards its arguments unchanged to a native method.
 */
package jalrivik;

public class NojoomHistoryDetailFragment
	extends androidx.fragment.app.Fragment
	implements
		mono.android.IGCUserPeer
{
	public static final String __md_methods;
	static {
		__md_methods = 
			"n_onCreateView:(Landroid/view/LayoutInflater;Landroid/view/ViewGroup;Landroid/os/Bundle;)Landroid/view/View;:GetOnCreateView_Landroid_view_LayoutInflater_Landroid_view_ViewGroup_Landroid_os_Bundle_Handler\n" +
			"";
		mono.android.Runtime.register ("Selfcare.Droid.NojoomHistoryDetailFragment, SelfcareOoredoo.Droid", NojoomHistoryDetailFragment.class, __md_methods);
	}


	/**
	 * Android re-creates fragments through the public no-argument constructor, so this form must
	 * stay available for restores after a configuration change.
	 */
	public NojoomHistoryDetailFragment ()
	{
		super ();
		if (getClass () == NojoomHistoryDetailFragment.class)
			mono.android.TypeManager.Activate ("Selfcare.Droid.NojoomHistoryDetailFragment, SelfcareOoredoo.Droid", "", this, new java.lang.Object[] {  });
	}


	public NojoomHistoryDetailFragment (int contentLayoutId)
	{
		super (contentLayoutId);
		// Only exact instances activate here, which keeps a Java subclass from being activated
		// twice with the wrong managed type.
		if (getClass () == NojoomHistoryDetailFragment.class)
			mono.android.TypeManager.Activate ("Selfcare.Droid.NojoomHistoryDetailFragment, SelfcareOoredoo.Droid", "System.Int32, System.Private.CoreLib", this, new java.lang.Object[] { contentLayoutId });
	}


	@Override
	public android.view.View onCreateView (android.view.LayoutInflater inflater, android.view.ViewGroup container, android.os.Bundle savedInstanceState)
	{
		// A null return leaves the fragment without a view; savedInstanceState is null unless
		// state is being restored.
		return n_onCreateView (inflater, container, savedInstanceState);
	}

	private native android.view.View n_onCreateView (android.view.LayoutInflater inflater, android.view.ViewGroup container, android.os.Bundle savedInstanceState);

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
