/*
 * Java peer for a managed gift-card activity with no overridden callbacks. The static block
 * registers the class, constructors activate the managed object, and refList pins objects the
 * runtime adds.
 */
package priraren;

public class BaseVASGiftCardActivity_1
	extends priraren.Matrixx20BaseNavigationActivity_1
	implements
		mono.android.IGCUserPeer
{
/** @hide */
	public static final String __md_methods;
	static {
		__md_methods = 
			"";
		mono.android.Runtime.register ("Selfcare.Droid.Activities.Base.BaseVASGiftCardActivity`1, SelfcareOoredoo.Droid", BaseVASGiftCardActivity_1.class, __md_methods);
	}


	public BaseVASGiftCardActivity_1 ()
	{
		super ();
		if (getClass () == BaseVASGiftCardActivity_1.class) {
			// An empty signature string and an empty argument array select the managed
			// parameterless constructor.
			mono.android.TypeManager.Activate ("Selfcare.Droid.Activities.Base.BaseVASGiftCardActivity`1, SelfcareOoredoo.Droid", "", this, new java.lang.Object[] {  });
		}
	}

	public BaseVASGiftCardActivity_1 (int contentLayoutId)
	{
		super (contentLayoutId);
		if (getClass () == BaseVASGiftCardActivity_1.class) {
			mono.android.TypeManager.Activate ("Selfcare.Droid.Activities.Base.BaseVASGiftCardActivity`1, SelfcareOoredoo.Droid", "System.Int32, System.Private.CoreLib", this, new java.lang.Object[] { contentLayoutId });
		}
	}

	private java.util.ArrayList refList;
	@java.lang.Override
	public void monodroidAddReference (java.lang.Object obj)
	{
		if (refList == null)
			refList = new java.util.ArrayList ();
		refList.add (obj);
	}

	@java.lang.Override
	public void monodroidClearReferences ()
	{
		if (refList != null)
			refList.clear ();
	}
}
