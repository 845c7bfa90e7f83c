/*
 * Serializable contact record for one email recipient. Lombok supplies constructors, builder,
 * accessors and toString. Equality and hashing are written by hand so that they depend on the
 * email address alone.
 */
package com.melvavik.mailbox.bean.receiver;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

@AllArgsConstructor
@NoArgsConstructor
@ToString
@Builder
@Getter
@Setter
public class EmailReceiver implements Serializable {
	private static final long serialVersionUID = 5085700316905311653L;
	private String email;
	private String name;
	private int gender;
	private String mobile;
	private String birth;

	/**
	 * Only email is compared, so two receivers with the same address but different name, mobile or
	 * birth are equal, and a HashSet keeps one entry per address. Two receivers with null email
	 * are also equal.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		EmailReceiver other = (EmailReceiver) obj;
		if (email == null) {
			if (other.email != null)
				return false;
		} else if (!email.equals(other.email))
			return false;
		return true;
	}

	/**
	 * Matches equals by hashing email only: 31 * 1 + email.hashCode(), or 31 when email is null.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((email == null) ? 0 : email.hashCode());
		return result;
	}

}
