/*
 * Connects an AndroidX fragment to a nested .NET type, so that building its view and reacting to a
 * pause happen in managed code. The static block registers the two native methods, and the
 * constructors then activate the managed peer. Android later calls onCreateView, whose View comes
 * back from managed code as is, and calls onPause when the fragment leaves the foreground.
 */
package jalrivik;

public class InvoicesDetailsFragment_InvoicesImageFragment
	extends androidx.fragment.app.Fragment
	implements
		mono.android.IGCUserPeer
{
	public static final String __md_methods;
	static {
		__md_methods = 
			"n_onPause:()V:GetOnPauseHandler\n" +
			"n_onCreateView:(Landroid/view/LayoutInflater;Landroid/view/ViewGroup;Landroid/os/Bundle;)Landroid/view/View;:GetOnCreateView_Landroid_view_LayoutInflater_Landroid_view_ViewGroup_Landroid_os_Bundle_Handler\n" +
			"";
		// The plus sign in the managed name marks a nested .NET type, which the Java class name
		// spells with an underscore.
		mono.android.Runtime.register ("Selfcare.Droid.InvoicesDetailsFragment+InvoicesImageFragment, SelfcareOoredoo.Droid", InvoicesDetailsFragment_InvoicesImageFragment.class, __md_methods);
	}


	public InvoicesDetailsFragment_InvoicesImageFragment ()
	{
		super ();
		if (getClass () == InvoicesDetailsFragment_InvoicesImageFragment.class) {
			mono.android.TypeManager.Activate ("Selfcare.Droid.InvoicesDetailsFragment+InvoicesImageFragment, SelfcareOoredoo.Droid", "", this, new java.lang.Object[] {  });
		}
	}


	public InvoicesDetailsFragment_InvoicesImageFragment (int contentLayoutId)
	{
		super (contentLayoutId);
		if (getClass () == InvoicesDetailsFragment_InvoicesImageFragment.class) {
			mono.android.TypeManager.Activate ("Selfcare.Droid.InvoicesDetailsFragment+InvoicesImageFragment, SelfcareOoredoo.Droid", "System.Int32, System.Private.CoreLib", this, new java.lang.Object[] { contentLayoutId });
		}
	}


	@Override
	public void onPause ()
	{
		n_onPause ();
	}

	private native void n_onPause ();


	@Override
	public android.view.View onCreateView (android.view.LayoutInflater inflater, android.view.ViewGroup container, android.os.Bundle savedInstanceState)
	{
		// Whatever managed code returns, including null for a fragment without a view, goes to the
		// fragment framework unchanged.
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
