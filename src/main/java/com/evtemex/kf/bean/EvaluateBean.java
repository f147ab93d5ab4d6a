/*
 * Holds three lists from one response: evaluations with a name and text, users with an ID and real
 * name, and job file entries with their own id, the next id and a name. The user and job file
 * classes have getters and setters, and their toString returns just the name.
 */
package com.evtemex.kf.bean;

import java.util.List;

public class EvaluateBean extends com.evtemex.kf.base.BaseBean {
	private static final long serialVersionUID = 1L;
	public List<EvaluateBeanDeail> data;
	public List<UserNameDeail> dataUserName;
	public List<jobfileDeail> jobfile;

	public static class UserNameDeail {
		public String ID;
		public String REALNAME;

		public String getID() {
			return ID;
		}

		public void setID(String iD) {
			ID = iD;
		}

		public String getREALNAME() {
			return REALNAME;
		}

		public void setREALNAME(String rEALNAME) {
			REALNAME = rEALNAME;
		}

		@Override
		public String toString() {

			// Only the name is returned, so anything that renders this object through toString
			// shows REALNAME, or null when it is unset.
			return REALNAME;
		}
	}

	public static class EvaluateBeanDeail {
		public String ID;
		public String REALNAME;
		public String WORK_EVALUATE;
	}

	public static class jobfileDeail {
		// ID":"1","JOB_FILE_ID":"1","JOB_FILE_NAME":"JOB_FILE_NAME","JOB_FILE_NEXT_ID":"JOB_FILE_NEXT_ID
		public String JOB_FILE_ID;
		public String JOB_FILE_NEXT_ID;
		public String JOB_FILE_NAME;

		public String getJOB_FILE_ID() {
			return JOB_FILE_ID;
		}

		public void setJOB_FILE_ID(String jOB_FILE_ID) {
			JOB_FILE_ID = jOB_FILE_ID;
		}

		public String getJOB_FILE_NEXT_ID() {
			return JOB_FILE_NEXT_ID;
		}

		public void setJOB_FILE_NEXT_ID(String jOB_FILE_NEXT_ID) {
			JOB_FILE_NEXT_ID = jOB_FILE_NEXT_ID;
		}

		public String getJOB_FILE_NAME() {
			return JOB_FILE_NAME;
		}

		public void setJOB_FILE_NAME(String jOB_FILE_NAME) {
			JOB_FILE_NAME = jOB_FILE_NAME;
		}

		@Override
		public String toString() {
			// As with the user entry, toString gives only the name, or null when it is unset.
			return JOB_FILE_NAME;
		}
	}

}
