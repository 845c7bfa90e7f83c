/*
 * Serializable Lombok description of a queue target: a user, a queue name and a group key/value
 * pair. The hand-written equals and hashCode replace the ones @Data would generate, so two
 * instances that differ only in userId count as the same queue target in sets and map keys.
 */
package com.melvavik.mailbox.bean.api.request.producer;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
@Builder
public class QueueInfo implements Serializable{
    private static final long serialVersionUID = -9084671484827720859L;
    private String userId;
    private String queueName;
    private String groupKey;
    private String groupValue;
    
    // Identity is defined by queue name and group only; userId is not compared.
    @Override
    public boolean equals(Object obj) {
        if(this == obj) return true;
        if(obj == null) return false;
        // Exact class match, so a subclass instance never equals a QueueInfo.
        if(getClass() != obj.getClass())
            return false;
        QueueInfo other = (QueueInfo) obj;
        // Each field check treats two nulls as equal and null against non-null as unequal, and
        // returns false at the first mismatch.
        if(this.queueName == null) {
            if(other.queueName != null)
                return false;
        } else if(!this.queueName.equals(other.queueName))
            return false;
        if(this.groupKey == null) {
            if(other.groupKey != null)
                return false;
        } else if(!this.groupKey.equals(other.groupKey))
            return false;
        if(this.groupValue == null) {
            if(other.groupValue != null)
                return false;
        } else if(!this.groupValue.equals(other.groupValue))
            return false;
        return true;
    }
    @Override
    public int hashCode() {
        // Hashes the same three fields equals compares, so equal objects share a hash. With all
        // three null the result is 31*(31*(31*1+0)+0)+0 = 29791.
        final int prime = 31;
        int result = 1;
        result = prime * result + ((this.queueName == null) ? 0 : this.queueName.hashCode());
        result = prime * result + ((this.groupKey == null) ? 0 : this.groupKey.hashCode());
        result = prime * result + ((this.groupValue == null) ? 0 : this.groupValue.hashCode());
        return result;
    }
    
}
