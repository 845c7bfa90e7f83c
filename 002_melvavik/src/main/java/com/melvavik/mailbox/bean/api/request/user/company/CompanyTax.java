/*
 * Serializable holder pairing a company number with an address, with Lombok-generated accessors,
 * builder and constructors.
 */
package com.melvavik.mailbox.bean.api.request.user.company;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@Builder
@NoArgsConstructor
public class CompanyTax implements Serializable {

	/**
	 * Java serialization checks this value, so changing it makes instances serialized earlier fail
	 * to deserialize.
	 */
	private static final long serialVersionUID = -6276315290204628925L;
	
	private String companyNo;
	
	private String address;
}
