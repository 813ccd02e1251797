/*
 * Lets managed code build a plain AndroidX fragment's view. onCreateView passes the inflater,
 * parent container and saved state to a native method and returns whatever view it produces.
 * Registration runs once when the class loads, and each constructor activates a managed peer only
 * for this exact class.
 */
package jalrivik;

public class ReportLostSimFragment
	extends androidx.fragment.app.Fragment
	implements
		mono.android.IGCUserPeer
{
/** @hide */
	public static final String __md_methods =
			"n_onCreateView:(Landroid/view/LayoutInflater;Landroid/view/ViewGroup;Landroid/os/Bundle;)Landroid/view/View;:GetOnCreateView_Landroid_view_LayoutInflater_Landroid_view_ViewGroup_Landroid_os_Bundle_Handler\n" +
			"";
	static {
		mono.android.Runtime.register ("Selfcare.Droid.ReportLostSimFragment, SelfcareOoredoo.Droid", ReportLostSimFragment.class, __md_methods);
	}


	public ReportLostSimFragment ()
	{
		super ();
		if (getClass () == ReportLostSimFragment.class)
			mono.android.TypeManager.Activate ("Selfcare.Droid.ReportLostSimFragment, SelfcareOoredoo.Droid", "", this, new java.lang.Object[] {  });
	}


	public ReportLostSimFragment (int contentLayoutId)
	{
		super (contentLayoutId);
		// contentLayoutId goes both to the Java base, which can inflate that layout by default,
		// and to the managed constructor through Activate.
		if (getClass () == ReportLostSimFragment.class)
			mono.android.TypeManager.Activate ("Selfcare.Droid.ReportLostSimFragment, SelfcareOoredoo.Droid", "System.Int32, System.Private.CoreLib", this, new java.lang.Object[] { contentLayoutId });
	}


	@Override
	public android.view.View onCreateView (android.view.LayoutInflater inflater, android.view.ViewGroup container, android.os.Bundle savedInstanceState)
	{
		// container is the parent the view will be attached to, and it may be null. The fragment
		// attaches the returned view itself, so inflation should not attach it again. A null
		// return means the fragment has no view.
		return n_onCreateView (inflater, container, savedInstanceState);
	}

	private native android.view.View n_onCreateView (android.view.LayoutInflater inflater, android.view.ViewGroup container, android.os.Bundle savedInstanceState);

	private java.util.ArrayList refList;
	@Override
	public void monodroidAddReference (java.lang.Object obj)
	{
		if (refList == null)
			refList = new java.util.ArrayList ();
		// References added here stay until monodroidClearReferences is called, even if Java code
		// no longer needs them.
		refList.add (obj);
	}

	@Override
	public void monodroidClearReferences ()
	{
		if (refList != null)
			refList.clear ();
	}
}
