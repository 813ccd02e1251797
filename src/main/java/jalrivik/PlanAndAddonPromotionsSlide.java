/*
 * Provides an AndroidX Fragment whose view comes from the native onCreateView method that the
 * static block registers. Apart from that forwarding, the Java side only activates the managed
 * peer and keeps objects added through monodroidAddReference reachable.
 */
package jalrivik;

public class PlanAndAddonPromotionsSlide
	extends androidx.fragment.app.Fragment
	implements
		mono.android.IGCUserPeer
{
	public static final String __md_methods;
	static {
		__md_methods = 
			"n_onCreateView:(Landroid/view/LayoutInflater;Landroid/view/ViewGroup;Landroid/os/Bundle;)Landroid/view/View;:GetOnCreateView_Landroid_view_LayoutInflater_Landroid_view_ViewGroup_Landroid_os_Bundle_Handler\n" +
			"";
		mono.android.Runtime.register ("Selfcare.Droid.PlanAndAddonPromotionsSlide, SelfcareOoredoo.Droid", PlanAndAddonPromotionsSlide.class, __md_methods);
	}


	public PlanAndAddonPromotionsSlide ()
	{
		super ();
		if (getClass () == PlanAndAddonPromotionsSlide.class)
			mono.android.TypeManager.Activate ("Selfcare.Droid.PlanAndAddonPromotionsSlide, SelfcareOoredoo.Droid", "", this, new java.lang.Object[] {  });
	}


	/**
	 * AndroidX's Fragment(int) records a layout that its default onCreateView would inflate, but
	 * onCreateView below is forwarded to the native method instead.
	 */
	public PlanAndAddonPromotionsSlide (int contentLayoutId)
	{
		super (contentLayoutId);
		if (getClass () == PlanAndAddonPromotionsSlide.class)
			mono.android.TypeManager.Activate ("Selfcare.Droid.PlanAndAddonPromotionsSlide, SelfcareOoredoo.Droid", "System.Int32, System.Private.CoreLib", this, new java.lang.Object[] { contentLayoutId });
	}


	/**
	 * The View returned by the native method becomes the fragment's root view; a null result
	 * leaves the fragment without UI.
	 */
	@Override
	public android.view.View onCreateView (android.view.LayoutInflater inflater, android.view.ViewGroup container, android.os.Bundle savedInstanceState)
	{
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
