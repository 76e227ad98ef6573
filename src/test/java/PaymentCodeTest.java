/*
 * Checks PaymentCode.createOrder. One test reads every field of the ItemRecord built from valid
 * input. The other feeds one bad argument at a time through refused and expects the message for
 * that argument.
 */
import org.junit.Test;
import org.junit.runner.RunWith;

import static org.junit.Assert.*;

@RunWith(EmulatorRunner.class)
public class PaymentCodeTest {
    @Test
    public void anOrderCarriesTheDestinationAndTheCodeFromDcnBin() {
        ItemRecord order = PaymentCode.createOrder("123", "456", "01", "789", "10");
        assertEquals("10669000", order.getTitle());
        // The author string is YX, then vendor, game, action and type in that order, then 88. In
        // the null case below, zeros take the action and type places.
        assertEquals("YX1234560178988", order.getAuthor());
        assertEquals(1, order.getCount());
        assertEquals("Game order", order.getNote());
        assertEquals(10, order.getSize());
        assertNull(order.getName());
        order = PaymentCode.createOrder("001", "002", null, null, "4");
        assertEquals("YX0010020000088", order.getAuthor());
        assertEquals(4, order.getSize());
    }

    /**
     * Passes only if createOrder throws IllegalArgumentException with exactly this message.
     * Returning normally reaches fail, whose AssertionError the catch does not take.
     */
    static void refused(String message, String vendor, String game, String action, String type, String amount) {
        try {
            PaymentCode.createOrder(vendor, game, action, type, amount);
            fail(message);
        } catch (IllegalArgumentException e) {
            assertEquals(message, e.getMessage());
        }
    }

    @Test
    public void eachWrongArgumentHasItsOwnMessage() {
        refused("无效厂商、游戏ID！", "12", "456", "01", "789", "10");
        refused("无效厂商、游戏ID！", "123", "45x", "01", "789", "10");
        refused("无效动作ID！", "123", "456", "1", "789", "10");
        refused("无效机型ID！", "123", "456", "01", "78", "10");
        // Amount 3 and amount 100 are refused, while 4 and 10 pass.
        refused("无效计费金额！", "123", "456", "01", "789", "3");
        refused("无效计费金额！", "123", "456", "01", "789", "100");
        refused("无效计费金额！", "123", "456", "01", "789", null);
    }
}
