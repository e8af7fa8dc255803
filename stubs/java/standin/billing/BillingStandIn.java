// Stand-in for the billing step of a payment (no payment service is rebuilt): by default nothing is
// paid; only tests set a processor that pays.
package standin.billing;

public class BillingStandIn {

    public interface Processor {
        boolean charge(String orderId, String productName, String price);
    }

    private static final Processor UNPAID = new Processor() {
        @Override
        public boolean charge(String orderId, String productName, String price) {
            return false;
        }
    };

    private static volatile Processor processor = UNPAID;

    /**
     * True when the order was paid.
     */
    public static boolean charge(String orderId, String productName, String price) {
        return processor.charge(orderId, productName, price);
    }

    /**
     * null restores the default (unpaid).
     */
    public static void setProcessor(Processor p) {
        processor = p == null ? UNPAID : p;
    }
}
