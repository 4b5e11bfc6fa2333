/*
 * Drives billing through the calls native code makes, against a fake store, and checks what
 * reaches native code, the store log and analytics. It covers purchases that end unpaid, a device
 * without the store, an empty restore, an owned item whose signature fails IabHelper's check, and
 * bought items that unlock and get tracked.
 */
package org.cocos2dx.cpp;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.cocos2dx.cpp.google.util.IabResult;
import org.cocos2dx.cpp.google.util.Purchase;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class BillingTest extends GameHost {
    @Test
    public void purchasesEndUnpaid() {
        launch();
        JNIHelper.startPurchaseCategory("animals");
        JNIHelper.startPurchasePremium();
        idle();
        // Each purchase asks the store for a buy intent; the fake store leaves both unpaid, so no
        // native callback or analytics event follows.
        assertEquals(asList("getBuyIntent jigsaw.category.animals: not bought", "getBuyIntent jigsaw.category.premium: not bought"),
                logs("StoreBillingService"));
        later(1000);
        assertTrue(calls().isEmpty());
        assertTrue(logs("Answers").isEmpty());
    }

    @Test
    public void withoutTheStoreNothingIsBoughtOrRestored() {
        // Removing the resolver for the bind intent makes startSetup find no service, so nothing
        // reaches the store.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).removeResolveInfosForIntent(BILLING_BIND, "com.android.vending");
        launch();
        JNIHelper.startPurchasePremium();
        JNIHelper.restorePurchases();
        later(1000);
        assertTrue(logs("StoreBillingService").isEmpty());
        assertTrue(calls().isEmpty());
    }

    @Test
    public void restoreWithNothingOwned() throws Exception {
        launch();
        JNIHelper.restorePurchases();
        await(() -> calls().contains("invokeRestoreIAPComplete([])"));
        // An empty restore still calls back with an empty list and tells the player by toast.
        assertEquals("You owned nothing", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void ownedPurchaseWithABadSignatureIsNotRestored() throws Exception {
        // This signature does not verify under the app key, so queryPurchases skips the item and
        // the restore reports an empty list.
        store.addOwned("{\"productId\":\"jigsaw.category.animals\"}", "Zm9yZ2Vk");
        launch();
        JNIHelper.restorePurchases();
        await(() -> !calls().isEmpty());
        assertEquals(asList("invokeRestoreIAPComplete([])"), calls());
    }

    @Test
    public void boughtPurchasesUnlockAndAreTracked() throws Exception {
        store.addProduct("jigsaw.category.animals", "Animals", 2990000, "USD");
        launch();
        // Results go straight to the activity's purchase listener, skipping the store screen.
        activity.mPurchaseFinishedListener.onIabPurchaseFinished(new IabResult(0, "bought"),
                new Purchase("{\"productId\":\"jigsaw.category.animals\"}"));
        activity.mPurchaseFinishedListener.onIabPurchaseFinished(new IabResult(0, "bought"),
                new Purchase("{\"productId\":\"jigsaw.category.premium\"}"));
        idle();
        // A category SKU unlocks that category, and the premium SKU unlocks the premium upgrade.
        assertEquals(asList("invokeCategoryIAPComplete(animals)", "invokePremiumUpgradeComplete()"), calls());
        later(1000);
        await(() -> !logs("Answers").isEmpty() && channels().contains("purchased"));
        // The price of 2990000 micros becomes 2.99000 in both analytics logs, and the title
        // Animals comes from the product details.
        assertTrue(logs("AppEventsLogger").get(0).startsWith("purchase 2.99000 USD "));
        assertEquals("purchase {itemPrice=2.99000, currency=USD, itemName=Animals, itemType=inapp, itemId=jigsaw.category.animals,"
                + " success=true}", logs("Answers").get(0));
    }
}
