/*
 * Provides the view of an AndroidX fragment by sending onCreateView to managed code and returning
 * the view it builds. This is the only lifecycle method overridden; the rest keep the Fragment
 * defaults. A static block binds the native method when the class loads, and the reference list
 * keeps Java objects alive while the managed peer uses them.
 */
package jalrivik;

public class RetrievePukFragment
	extends androidx.fragment.app.Fragment
	implements
		mono.android.IGCUserPeer
{
/** @hide */
	public static final String __md_methods =
			"n_onCreateView:(Landroid/view/LayoutInflater;Landroid/view/ViewGroup;Landroid/os/Bundle;)Landroid/view/View;:GetOnCreateView_Landroid_view_LayoutInflater_Landroid_view_ViewGroup_Landroid_os_Bundle_Handler\n" +
			"";
	static {
		mono.android.Runtime.register ("Selfcare.Droid.RetrievePukFragment, SelfcareOoredoo.Droid", RetrievePukFragment.class, __md_methods);
	}


	public RetrievePukFragment ()
	{
		super ();
		if (getClass () == RetrievePukFragment.class)
			mono.android.TypeManager.Activate ("Selfcare.Droid.RetrievePukFragment, SelfcareOoredoo.Droid", "", this, new java.lang.Object[] {  });
	}


	public RetrievePukFragment (int contentLayoutId)
	{
		super (contentLayoutId);
		// Activation is skipped for subclasses, because a subclass's own constructor activates the
		// peer that matches its managed type.
		if (getClass () == RetrievePukFragment.class)
			mono.android.TypeManager.Activate ("Selfcare.Droid.RetrievePukFragment, SelfcareOoredoo.Droid", "System.Int32, System.Private.CoreLib", this, new java.lang.Object[] { contentLayoutId });
	}


	@Override
	public android.view.View onCreateView (android.view.LayoutInflater inflater, android.view.ViewGroup container, android.os.Bundle savedInstanceState)
	{
		// The returned view becomes the fragment's root; returning null leaves the fragment
		// without a view, and then getView() returns null as well.
		return n_onCreateView (inflater, container, savedInstanceState);
	}

	private native android.view.View n_onCreateView (android.view.LayoutInflater inflater, android.view.ViewGroup container, android.os.Bundle savedInstanceState);

	private java.util.ArrayList refList;
	@Override
	public void monodroidAddReference (java.lang.Object obj)
	{
		if (refList == null)
			refList = new java.util.ArrayList ();
		// An object is only added, never removed one at a time; monodroidClearReferences is the
		// only way to release it.
		refList.add (obj);
	}

	@Override
	public void monodroidClearReferences ()
	{
		if (refList != null)
			refList.clear ();
	}
}
