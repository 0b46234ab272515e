/* Stand-in for the Rong Cloud IM SDK (imlib): conversation types. Part of stubs/, see README. */
package io.rong.imlib.model;

public class Conversation {
    public enum ConversationType {
        PRIVATE(1, "private"), DISCUSSION(2, "discussion"), GROUP(3, "group"),
        CUSTOMER_SERVICE(5, "customer_service"), APP_PUBLIC_SERVICE(7, "app_public_service"),
        PUBLIC_SERVICE(8, "public_service");

        private final int value;
        private final String name;

        ConversationType(int value, String name) {
            this.value = value;
            this.name = name;
        }

        public int getValue() {
            return value;
        }

        public String getName() {
            return name;
        }
    }
}
