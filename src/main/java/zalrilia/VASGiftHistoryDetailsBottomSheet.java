/*
 * Java peer whose onCreate, onActivityCreated and onCreateView callbacks are all carried out by
 * managed handlers. Loading the class registers these three methods with the Mono runtime, and
 * each constructor activates the managed counterpart. The saved-state bundle reaches managed code
 * unchanged, and it may be null when there is no saved state.
 */
package zalrilia;

import priraren.BottomSheetDialog_1;

public class VASGiftHistoryDetailsBottomSheet
	extends BottomSheetDialog_1
	implements
		mono.android.IGCUserPeer
{
	public static final String __md_methods;
	// Binds this Java peer to its managed type in the Mono runtime
	static {
		// There are three entries, one for each forwarded callback; the onCreateView signature
		// takes three object arguments and returns an android.view.View.
		__md_methods = 
			"n_onCreate:(Landroid/os/Bundle;)V:GetOnCreate_Landroid_os_Bundle_Handler\n" +
			"n_onActivityCreated:(Landroid/os/Bundle;)V:GetOnActivityCreated_Landroid_os_Bundle_Handler\n" +
			"n_onCreateView:(Landroid/view/LayoutInflater;Landroid/view/ViewGroup;Landroid/os/Bundle;)Landroid/view/View;:GetOnCreateView_Landroid_view_LayoutInflater_Landroid_view_ViewGroup_Landroid_os_Bundle_Handler\n" +
			"";
		mono.android.Runtime.register ("Selfcare.Droid.Activities.AfterSales.VASGiftHistoryDetailsBottomSheet, SelfcareOoredoo.Droid", VASGiftHistoryDetailsBottomSheet.class, __md_methods);
	}


	public VASGiftHistoryDetailsBottomSheet ()
	{
		super ();
		if (getClass () == VASGiftHistoryDetailsBottomSheet.class)
			mono.android.TypeManager.Activate ("Selfcare.Droid.Activities.AfterSales.VASGiftHistoryDetailsBottomSheet, SelfcareOoredoo.Droid", "", this, new java.lang.Object[] {  });
	}

	public VASGiftHistoryDetailsBottomSheet (int contentLayoutId)
	{
		super (contentLayoutId);
		// The "System.Int32" signature makes the managed constructor with one integer receive
		// contentLayoutId.
		if (getClass () == VASGiftHistoryDetailsBottomSheet.class)
			mono.android.TypeManager.Activate ("Selfcare.Droid.Activities.AfterSales.VASGiftHistoryDetailsBottomSheet, SelfcareOoredoo.Droid", "System.Int32, System.Private.CoreLib", this, new java.lang.Object[] { contentLayoutId });
	}


	@Override
	public void onCreate (android.os.Bundle savedInstanceState)
	{
		// The base onCreate is not called on the Java side; any call to it must come from the
		// managed handler.
		n_onCreate (savedInstanceState);
	}

	private native void n_onCreate (android.os.Bundle savedInstanceState);


	@Override
	public void onActivityCreated (android.os.Bundle savedInstanceState)
	{
		// Forwarded like onCreate, with the same bundle and no base call from Java.
		n_onActivityCreated (savedInstanceState);
	}

	private native void n_onActivityCreated (android.os.Bundle savedInstanceState);


	@Override
	public android.view.View onCreateView (android.view.LayoutInflater inflater, android.view.ViewGroup container, android.os.Bundle savedInstanceState)
	{
		// Whatever View the managed handler returns, including null, goes back to the caller
		// unchanged.
		return n_onCreateView (inflater, container, savedInstanceState);
	}

	private native android.view.View n_onCreateView (android.view.LayoutInflater inflater, android.view.ViewGroup container, android.os.Bundle savedInstanceState);


	@Override
	public void monodroidAddReference (java.lang.Object obj)
	{
		// References are appended without checks, so the same object can appear more than once.
		if (refList == null)
			refList = new java.util.ArrayList ();
		refList.add (obj);
	}


	@Override
	public void monodroidClearReferences ()
	{
		// Emptying the list releases the strong references it held, while keeping the list for
		// reuse.
		if (refList != null)
			refList.clear ();
	}

	private java.util.ArrayList refList;
}
