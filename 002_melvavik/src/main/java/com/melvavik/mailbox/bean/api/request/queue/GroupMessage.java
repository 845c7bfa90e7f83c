/*
 * Holds a group key and value pair that compares and hashes by both strings, so equal pairs match
 * in hashed collections. Lombok generates the accessors, builder and constructors, and the
 * hand-written equals and hashCode take the place of the ones @Data would generate.
 */
package com.melvavik.mailbox.bean.api.request.queue;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
@Builder
@SuppressWarnings({"PMD.ConstructorCallsOverridableMethod", "PMD.FinalizeOverloaded", "PMD.EmptyFinalizer"})
public class GroupMessage implements Serializable {

    private static final long serialVersionUID = -2714697372L;

    private String groupKey;

    private String groupValue;

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        // Comparing runtime classes instead of using instanceof means a subclass instance never
        // equals a GroupMessage, even when both fields match.
        if (getClass() != obj.getClass()) {
            return false;
        }
        GroupMessage other = (GroupMessage) obj;
        if (this.groupKey == null) {
            if (other.groupKey != null) {
                return false;
            }
        } else if (!this.groupKey.equals(other.groupKey)) {
            return false;
        }
        if (this.groupValue == null) {
            if (other.groupValue != null) {
                return false;
            }
        } else if (!this.groupValue.equals(other.groupValue)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // A null field adds 0, so two all-null instances both hash to 31 * (31 * 1 + 0) + 0 = 961,
        // in line with equals treating two nulls as equal.
        result = prime * result + ((this.groupKey == null) ? 0 : this.groupKey.hashCode());
        result = prime * result + ((this.groupValue == null) ? 0 : this.groupValue.hashCode());
        return result;
    }
}
