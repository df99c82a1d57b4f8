/*
 * Public-field holder for a response carrying a code, a message, a success flag and a list of
 * question-and-answer entries.
 */
package com.garnera.u_smile_garnera.bean;

import java.util.List;

public class SearchData {

	public String code;
	public List<MyData> data;
	public String message;
	public boolean response;
	
	/**
	 * Declared as a non-static inner class, so every MyData instance is tied to an enclosing
	 * SearchData object.
	 */
	public class MyData{
		public String answer;
		public int id;
		public String question;
	}
	
}
