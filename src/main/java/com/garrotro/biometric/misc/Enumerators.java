/*
 * Two enums, each tying its constants to a fixed int code that getValue returns; the codes start
 * at zero and rise by one in declaration order.
 */
package com.garrotro.biometric.misc;

public class Enumerators {
	public enum CRNT_MOTIVO {
		NUEVO(0),
		RENOVACION(1),
		DETERIORO(2),
		PERDIDA(3);
		
		private int myValue;

			CRNT_MOTIVO(int inValue) {
				myValue = inValue;
		}

		public int getValue() { return myValue; }
	}
	
	public enum RSD_MODALIDAD {
		PERMANENTE(0),
		TEMPORAL(1);
		
		private int myValue = 0;

			RSD_MODALIDAD(int inValue) {
				myValue = inValue;
			}

		public int getValue() {
			return myValue;
		}
	}
}
