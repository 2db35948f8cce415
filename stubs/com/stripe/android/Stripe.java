/*
 * Stand-in for the Stripe billing service, which is not rebuilt here: it charges nothing and
 * answers unpaid, declining every card. Only a test's own call to setPaying may make it hand out
 * a card token; nothing in the app calls that.
 */
package com.stripe.android;

import java.util.UUID;

public class Stripe {
    private static boolean paying = false;

    public static void setPaying(boolean pay) {
        paying = pay;
    }

    public String createCardToken(String number, String expiry, String cvc) throws Exception {
        if (!paying) {
            throw new Exception("Your card was declined.");
        }
        return "tok_" + UUID.randomUUID();
    }
}
