package com.melvavik.mailbox.bean.dao.user.bank;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * A user_bank row found by bank, branch and card numbers.
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class UserBankInfo implements Serializable {
	private static final long serialVersionUID = 7391645021587734402L;

	/**
	 * user_bank id
	 */
	private String id;

}
