/*
 * Drives the order endpoints over HTTP, then checks the rows they leave in user_order, user_bank,
 * user_asset, user_asset_freeze and user_trade through the writer JdbcTemplate. Each test
 * registers a fresh user, sets its level with SQL and creates orders before it calls list, cancel
 * or the admin jobs, because those need existing order ids. Order ids are read back sorted by
 * number, so the creation amounts also pick which order each step acts on. Levels 1, 5 and 6 reach
 * the refused, partly allowed and fully allowed privilege branches.
 */
package com.melvavik.mailbox;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.melvavik.mailbox.bean.api.response.ResponseMessage;
import com.common.object.exception.AgitgCode;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

/** order/create, list, cancel and the admin's confirmIncomeOrder, failIncomeOrder, listAllorder. */
class OrderJobsTest extends MailboxTestBase {

    /**
     * Taken from the shared error enum, so the assertions follow the service's own code for a
     * rejected argument.
     */
    private static final int ILLEGAL = AgitgCode.ILLEGAL_ARGUMENT.getStatus().getCode();
    /**
     * Likewise, the code the service answers when the user's level is too low for an admin job.
     */
    private static final int NO_PRIVILEGE = AgitgCode.USER_PRIVIAGE_FAIL.getStatus().getCode();

    /**
     * Registers through user/register with a unique email, then raises the level by SQL because
     * the register request carries no level.
     */
    private String register(int level) {
        String userId = (String) ((Map<?, ?>) post("user/register",
            Map.of("email", uniqueEmail(), "name", "Order", "picture", "p")).getData()).get("userId");
        jdbc.update("UPDATE user SET level = ? WHERE id = ?", level, userId);
        return userId;
    }

    /**
     * Two Map.of calls are needed because one takes at most ten pairs and an order has eleven
     * fields; the HashMap copy lets a test overwrite one field. Every order of a user gets the
     * same bank fields and companyNo, and price is number plus 0.5, so 100 gives 100.5.
     */
    private static Map<String, Object> order(String userId, int number) {
        Map<String, Object> o = new HashMap<>(Map.of("userId", userId, "firstName", "Ann", "lastName", "Lee",
            "bankNo", "812", "branchNo", "0001", "card5No", "12345", "mobile", "0912000000"));
        o.putAll(Map.of("price", number + 0.5, "number", number, "companyNo", "C" + userId, "address", "Main St 1"));
        return o;
    }

    /**
     * Sorted by number, so for orders 100, 200 and 300 index 0 is order 100.
     */
    private List<String> orderIds(String userId) {
        return jdbc.queryForList("select id from user_order where user_id = ? order by number", String.class, userId);
    }

    /**
     * The table name is concatenated into the SQL, so callers pass only fixed names;
     * queryForObject throws when no row matches.
     */
    private BigDecimal amount(String table, String userId, String field) {
        return jdbc.queryForObject("select amount from " + table + " where user_id = ? and field = ?", BigDecimal.class,
            userId, field);
    }

    @Test
    void createAndListOwnOrders() {
        String userId = register(1);
        assertEquals(0, post("order/create", order(userId, 100)).getStatus());
        assertEquals(0, post("order/create", order(userId, 200)).getStatus());

        // Both orders carry the same bank fields, and one user_bank row is expected for them.
        assertEquals(1, jdbc.queryForObject("select count(*) from user_bank where user_id = ?", Integer.class, userId));
        assertEquals(1, jdbc.queryForObject("select count(distinct company_tax_id) from user_order where user_id = ?",
            Integer.class, userId));
        // The frozen EMAIL_IN amount follows number, not price: 100 + 200 = 300 rather than 301.
        // compareTo ignores BigDecimal scale, which equals would not.
        assertEquals(0, new BigDecimal("300").compareTo(amount("user_asset_freeze", userId, "EMAIL_IN")));

        // limit 1 pages the two orders: total stays 2 while the list holds one.
        Map<?, ?> page = (Map<?, ?>) post("order/list", Map.of("userId", userId, "limit", 1)).getData();
        assertEquals(2, page.get("total"));
        assertEquals(1, ((List<?>) page.get("list")).size());
    }

    @Test
    void adminConfirmsOneOrderFailsAnotherAndTheOwnerCancelsAThird() {
        String admin = register(6);
        for (int n : new int[] {100, 200, 300}) {
            post("order/create", order(admin, n));
        }
        List<String> ids = orderIds(admin);

        assertEquals(0, post("order/confirmIncomeOrder", Map.of("userId", admin, "orderId", ids.get(0))).getStatus());
        assertEquals(0, post("order/failIncomeOrder",
            Map.of("userId", admin, "orderId", ids.get(1), "memo", "no payment")).getStatus());
        assertEquals(0, post("order/cancel", Map.of("userId", admin, "orderId", ids.get(2))).getStatus());

        List<Map<String, Object>> rows = jdbc.queryForList(
            "select status, memo from user_order where user_id = ? order by number", admin);
        // Status 1, 2 and 3 come back with the memos Success, the given failure reason and
        // Cancelled.
        assertEquals(Map.of("status", 1, "memo", "Success"), rows.get(0));
        assertEquals(Map.of("status", 2, "memo", "no payment"), rows.get(1));
        assertEquals(Map.of("status", 3, "memo", "Cancelled"), rows.get(2));
        // Only the confirmed 100 reaches user_asset, and the 600 frozen falls to zero because 100
        // was confirmed, 200 failed and 300 cancelled.
        assertEquals(0, new BigDecimal("100").compareTo(amount("user_asset", admin, "EMAIL")));
        assertEquals(0, BigDecimal.ZERO.compareTo(amount("user_asset_freeze", admin, "EMAIL_IN")));
        assertEquals(1, jdbc.queryForObject("select count(*) from user_trade where order_id = ?", Integer.class, ids.get(0)));

        // only an order still waiting for payment can be cancelled
        assertEquals("Order is not allow to cancel.",
            post("order/cancel", Map.of("userId", admin, "orderId", ids.get(0))).getMessage());

        // limit 100 and a filter on one id, because the shared database can hold failed orders of
        // other tests; the failed order must appear exactly once.
        Map<?, ?> all = (Map<?, ?>) post("order/listAllorder", Map.of("userId", admin, "type", 1, "status", 2, "limit", 100))
            .getData();
        assertEquals(1, ((List<?>) all.get("list")).stream().filter(o -> ids.get(1).equals(((Map<?, ?>) o).get("id"))).count());
    }

    @Test
    void levelFiveListsAndFailsOrdersButCannotConfirm() {
        // Level 5 sits between the plain user and the admin of level 6.
        String userId = register(5);
        post("order/create", order(userId, 10));
        String orderId = orderIds(userId).get(0);

        assertEquals(0, post("order/listAllorder", Map.of("userId", userId)).getStatus());
        assertEquals(NO_PRIVILEGE, post("order/confirmIncomeOrder", Map.of("userId", userId, "orderId", orderId)).getStatus());
        assertEquals(0, post("order/failIncomeOrder", Map.of("userId", userId, "orderId", orderId, "memo", "no")).getStatus());
        // The fail went through, so the order has status 2.
        assertEquals(2, jdbc.queryForObject("select status from user_order where id = ?", Integer.class, orderId));
    }

    @Test
    void adminJobsRefuseAPlainUser() {
        String userId = register(1);
        post("order/create", order(userId, 10));
        String orderId = orderIds(userId).get(0);

        assertEquals(NO_PRIVILEGE, post("order/confirmIncomeOrder", Map.of("userId", userId, "orderId", orderId)).getStatus());
        assertEquals(NO_PRIVILEGE, post("order/failIncomeOrder", Map.of("userId", userId, "orderId", orderId)).getStatus());
        assertEquals(NO_PRIVILEGE, post("order/listAllorder", Map.of("userId", userId)).getStatus());
        // The refused calls leave the order at status 0.
        assertEquals(0, jdbc.queryForObject("select status from user_order where id = ?", Integer.class, orderId));
        // An empty userId answers the illegal-argument code, not the privilege code.
        assertEquals(ILLEGAL, post("order/confirmIncomeOrder", Map.of("userId", "", "orderId", orderId)).getStatus());
    }

    @Test
    void createChecksTheBankFields() {
        String userId = register(1);
        // Each case starts from a fresh order, so only one field is wrong: a four-digit bankNo
        // where 812 passes, a blank first name, and a six-digit card5No where 12345 passes.
        Map<String, Object> o = order(userId, 1);
        o.put("bankNo", "8123");
        assertEquals("Bank No is over length", post("order/create", o).getMessage());
        o = order(userId, 1);
        o.put("firstName", " ");
        assertEquals("First Name is illegal", post("order/create", o).getMessage());
        o = order(userId, 1);
        o.put("card5No", "123456");
        assertEquals("Card No is over length", post("order/create", o).getMessage());
        // None of the rejected requests stored an order.
        assertEquals(0, orderIds(userId).size());
        // An unknown order id is reported as not found rather than as not cancellable.
        assertEquals("Order is not found", post("order/cancel", Map.of("userId", userId, "orderId", "none")).getMessage());
    }
}
