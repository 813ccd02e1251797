/*
 * Links a bottom-sheet dialog fragment to a managed peer object. The static block registers the
 * class and its overridden callbacks with the mono.android runtime, and the constructors create
 * the matching managed instance. The four lifecycle and cancel callbacks pass their arguments
 * unchanged to native methods, whose bodies are provided on the managed side. refList keeps hold
 * of Java objects that the managed side asks to be retained.
 */
package jallarel;

public class OrderSummaryBottomFragment
	extends priraren.BottomSheetDialog_1
	implements
		mono.android.IGCUserPeer
{
	public static final String __md_methods;
	static {
		// Each newline-ended entry pairs a native method name and its JNI signature with the
		// managed handler lookup, so every entry must match a native method declared below.
		__md_methods = 
			"n_onCreate:(Landroid/os/Bundle;)V:GetOnCreate_Landroid_os_Bundle_Handler\n" +
			"n_onActivityCreated:(Landroid/os/Bundle;)V:GetOnActivityCreated_Landroid_os_Bundle_Handler\n" +
			"n_onCreateView:(Landroid/view/LayoutInflater;Landroid/view/ViewGroup;Landroid/os/Bundle;)Landroid/view/View;:GetOnCreateView_Landroid_view_LayoutInflater_Landroid_view_ViewGroup_Landroid_os_Bundle_Handler\n" +
			"n_onCancel:(Landroid/content/DialogInterface;)V:GetOnCancel_Landroid_content_DialogInterface_Handler\n" +
			"";
		mono.android.Runtime.register ("Selfcare.Droid.Activities.B2B.EShop.OrderSummaryBottomFragment, SelfcareOoredoo.Droid", OrderSummaryBottomFragment.class, __md_methods);
	}


	public OrderSummaryBottomFragment ()
	{
		super ();
		// The class check skips activation while a subclass is being built, which leaves
		// activation to the subclass constructor with its own type name; the empty signature
		// string selects the parameterless managed constructor.
		if (getClass () == OrderSummaryBottomFragment.class)
			mono.android.TypeManager.Activate ("Selfcare.Droid.Activities.B2B.EShop.OrderSummaryBottomFragment, SelfcareOoredoo.Droid", "", this, new java.lang.Object[] {  });
	}


	public OrderSummaryBottomFragment (int contentLayoutId)
	{
		super (contentLayoutId);
		if (getClass () == OrderSummaryBottomFragment.class)
			mono.android.TypeManager.Activate ("Selfcare.Droid.Activities.B2B.EShop.OrderSummaryBottomFragment, SelfcareOoredoo.Droid", "System.Int32, System.Private.CoreLib", this, new java.lang.Object[] { contentLayoutId });
	}


	/**
	 * Each public callback only forwards its arguments to its native counterpart, so the
	 * fragment's behavior for this event lives in the managed implementation.
	 */
	public void onCreate (android.os.Bundle bundle)
	{
		n_onCreate (bundle);
	}

	private native void n_onCreate (android.os.Bundle bundle);


	public void onActivityCreated (android.os.Bundle bundle)
	{
		n_onActivityCreated (bundle);
	}

	private native void n_onActivityCreated (android.os.Bundle bundle);


	public android.view.View onCreateView (android.view.LayoutInflater inflater, android.view.ViewGroup container, android.os.Bundle bundle)
	{
		return n_onCreateView (inflater, container, bundle);
	}

	private native android.view.View n_onCreateView (android.view.LayoutInflater inflater, android.view.ViewGroup container, android.os.Bundle bundle);


	public void onCancel (android.content.DialogInterface dialog)
	{
		n_onCancel (dialog);
	}

	private native void n_onCancel (android.content.DialogInterface dialog);

	private java.util.ArrayList refList;
	/**
	 * The list is created the first time a reference is added; duplicates are kept, and entries
	 * stay until monodroidClearReferences empties the list.
	 */
	public void monodroidAddReference (java.lang.Object obj)
	{
		if (refList == null)
			refList = new java.util.ArrayList ();
		refList.add (obj);
	}

	public void monodroidClearReferences ()
	{
		if (refList != null)
			refList.clear ();
	}
}
