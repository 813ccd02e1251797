/*
 * Supplies pages to a ViewPager through FragmentStatePagerAdapter, with the page count, the
 * fragment for each position and position updates all answered by native methods that the static
 * block registers. The base class destroys fragments that leave its retained range and saves their
 * state, so getItem can be asked again for a position it has already served.
 */
package jalrivik;

public class PlanAndAddonPromotionsAdapter
	extends androidx.fragment.app.FragmentStatePagerAdapter
	implements
		mono.android.IGCUserPeer
{
	public static final String __md_methods;
	static {
		__md_methods = 
			"n_getCount:()I:GetGetCountHandler\n" +
			"n_getItemPosition:(Ljava/lang/Object;)I:GetGetItemPosition_Ljava_lang_Object_Handler\n" +
			"n_getItem:(I)Landroidx/fragment/app/Fragment;:GetGetItem_IHandler\n" +
			"";
		mono.android.Runtime.register ("Selfcare.Droid.PlanAndAddonPromotionsAdapter, SelfcareOoredoo.Droid", PlanAndAddonPromotionsAdapter.class, __md_methods);
	}


	public PlanAndAddonPromotionsAdapter (androidx.fragment.app.FragmentManager fragmentManager)
	{
		super (fragmentManager);
		if (getClass () == PlanAndAddonPromotionsAdapter.class)
			mono.android.TypeManager.Activate ("Selfcare.Droid.PlanAndAddonPromotionsAdapter, SelfcareOoredoo.Droid", "AndroidX.Fragment.App.FragmentManager, Xamarin.AndroidX.Fragment", this, new java.lang.Object[] { fragmentManager });
	}


	/**
	 * behavior is the base adapter's mode flag, such as BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT;
	 * Activate's type list joins the two parameter types with a colon, in the same order as the
	 * object array {fragmentManager, behavior}.
	 */
	public PlanAndAddonPromotionsAdapter (androidx.fragment.app.FragmentManager fragmentManager, int behavior)
	{
		super (fragmentManager, behavior);
		if (getClass () == PlanAndAddonPromotionsAdapter.class)
			mono.android.TypeManager.Activate ("Selfcare.Droid.PlanAndAddonPromotionsAdapter, SelfcareOoredoo.Droid", "AndroidX.Fragment.App.FragmentManager, Xamarin.AndroidX.Fragment:System.Int32, System.Private.CoreLib", this, new java.lang.Object[] { fragmentManager, behavior });
	}


	@Override
	public int getCount ()
	{
		return n_getCount ();
	}

	private native int n_getCount ();


	/**
	 * A POSITION_NONE result makes the adapter drop and recreate that page's fragment after
	 * notifyDataSetChanged; POSITION_UNCHANGED keeps the existing fragment.
	 */
	@Override
	public int getItemPosition (java.lang.Object object)
	{
		return n_getItemPosition (object);
	}

	private native int n_getItemPosition (java.lang.Object object);


	@Override
	public androidx.fragment.app.Fragment getItem (int position)
	{
		return n_getItem (position);
	}

	private native androidx.fragment.app.Fragment n_getItem (int position);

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
