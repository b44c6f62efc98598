/*
 * Maps a list item's layout letter, "A" to "D", to a cell view and to a small integer view type.
 * For each of five item classes, a getViewType overload turns getLayout() into 0 to 3. A matching
 * create method switches on the same letter and reuses convertView when it is already the right
 * NewsCellType class, otherwise builds a new one from the context. It then binds the item with
 * setTravel. All methods are static and keep no state between calls.
 */
package com.briritra.project.util;

import android.content.Context;
import android.view.View;

import com.briritra.project.entity.ChildTrainListVo;
import com.briritra.project.entity.RecommendedVo;
import com.briritra.project.entity.TrainVo;
import com.briritra.project.entity.TravelVo;
import com.briritra.project.entity.TrendsListVo;
import com.briritra.project.ui.NewsCellTypeA;
import com.briritra.project.ui.NewsCellTypeB;
import com.briritra.project.ui.NewsCellTypeC;
import com.briritra.project.ui.NewsCellTypeD;

public class TravelCellFactory {
	
	
	/**
	 * Numbers each cell layout: TypeA to TypeD carry 0 to 3, so view types run without gaps from
	 * zero and each value matches one NewsCellType class.
	 */
	public static enum TravelCellType{
		TypeA(0),
		TypeB(1),
		TypeC(2) ,
		TypeD(3),
		;
		
		/**
		 * Set once by the constructor and read through getValue; it is the integer every
		 * getViewType overload returns.
		 */
		int value;
		private TravelCellType(int value) {
			this.value = value;
		}
		
		public int getValue() {
			return value;
		}
	}
	
	/**
	 * Returns the view-type number for the item's layout letter, e.g. "C" gives TypeC's 2. Any
	 * other string, such as "" or a lower-case "a", keeps the TypeB default of 1; a null layout
	 * makes the string switch throw NullPointerException.
	 */
	public static int getViewType(TravelVo travelVo){
		// TypeB is preset so unmatched letters leave the switch without a default branch and still
		// yield 1.
		int ViewType = TravelCellType.TypeB.getValue();
		switch (travelVo.getLayout()) {
		case "A":
			ViewType = TravelCellType.TypeA.getValue();
			break;
		case "B":
			ViewType  = TravelCellType.TypeB.getValue();
			break;
		case "C":
			ViewType = TravelCellType.TypeC.getValue();
			break;
		case "D":
			ViewType = TravelCellType.TypeD.getValue();
			break;
		}
		
		return ViewType;
	}
	
	/**
	 * Same letter-to-number mapping as the TravelVo overload, applied to a ChildTrainListVo's
	 * layout.
	 */
	public static int getViewType(ChildTrainListVo travelVo){
	    int ViewType = TravelCellType.TypeB.getValue();
	    switch (travelVo.getLayout()) {
	    case "A":
	    	ViewType = TravelCellType.TypeA.getValue();
	        break;
	    case "B":
	    	ViewType  = TravelCellType.TypeB.getValue();
	        break;
	    case "C":
	    	ViewType = TravelCellType.TypeC.getValue();
	        break;
	    case "D":
	    	ViewType = TravelCellType.TypeD.getValue();
	        break;
	    }
	    
	    return ViewType;
	}
	
	/**
	 * Same letter-to-number mapping for TrendsListVo items.
	 */
	public static int getViewType(TrendsListVo travelVo){
	    int ViewType = TravelCellType.TypeB.getValue();
	    switch (travelVo.getLayout()) {
	    case "A":
	    	ViewType = TravelCellType.TypeA.getValue();
	        break;
	    case "B":
	    	ViewType  = TravelCellType.TypeB.getValue();
	        break;
	    case "C":
	    	ViewType = TravelCellType.TypeC.getValue();
	        break;
	    case "D":
	    	ViewType = TravelCellType.TypeD.getValue();
	        break;
	    }
	    
	    return ViewType;
	}
	
	/**
	 * Same mapping for RecommendedVo; unknown letters still give TypeB, 1.
	 */
	public static int getViewType(RecommendedVo travelVo){
		int ViewType = TravelCellType.TypeB.getValue();
		switch (travelVo.getLayout()) {
		case "A":
			ViewType = TravelCellType.TypeA.getValue();
			break;
		case "B":
			ViewType  = TravelCellType.TypeB.getValue();
			break;
		case "C":
			ViewType = TravelCellType.TypeC.getValue();
			break;
		case "D":
			ViewType = TravelCellType.TypeD.getValue();
			break;
		}

		return ViewType;
	}
	
	/**
	 * Same mapping for TrainVo items.
	 */
	public static int getViewType(TrainVo travelVo){
		int ViewType = TravelCellType.TypeB.getValue();
		switch (travelVo.getLayout()) {
		case "A":
			ViewType = TravelCellType.TypeA.getValue();
			break;
		case "B":
			ViewType  = TravelCellType.TypeB.getValue();
			break;
		case "C":
			ViewType = TravelCellType.TypeC.getValue();
			break;
		case "D":
			ViewType = TravelCellType.TypeD.getValue();
			break;
		}

		return ViewType;
	}
	
	/**
	 * Builds or recycles the cell for a TravelVo and fills it. The case is chosen only by the
	 * item's layout, not by convertView's class, so a recycled view of another class is passed
	 * over and a new one is created. For a layout other than "A" to "D" no case matches and null
	 * is returned.
	 */
	public static View createTravelCell(Context context,View convertView,TravelVo travelVo){
		 View newCell = null;
		 switch (travelVo.getLayout()) {
		 case "A":
			 View reusedCell ;
			 // Reuse only a view that is already a NewsCellTypeA; casting any other view would
			 // throw ClassCastException at the setTravel call.
			 if(convertView != null && convertView instanceof  NewsCellTypeA){
				 reusedCell = (NewsCellTypeA)convertView;
			 }else{
				 reusedCell = new NewsCellTypeA(context);
			 }
			 ((NewsCellTypeA)reusedCell).setTravel(travelVo);
			 newCell = reusedCell;
			 break;
		case "B":
			 View reusedCellB ;
			 // Same reuse test for layout B, against NewsCellTypeB.
			 if(convertView != null && convertView instanceof  NewsCellTypeB){
				 reusedCellB = (NewsCellTypeB)convertView;
			 }else{
				 reusedCellB = new NewsCellTypeB(context);
			 }
			 ((NewsCellTypeB)reusedCellB).setTravel(travelVo);
			 newCell =  reusedCellB;
			break;
		case "C":
			View reusedCellC ;
			// Layout C reuses only a NewsCellTypeC.
			if(convertView != null && convertView instanceof  NewsCellTypeC){
				reusedCellC = (NewsCellTypeC)convertView;
			}else{
				reusedCellC = new NewsCellTypeC(context);
			}
			((NewsCellTypeC)reusedCellC).setTravel(travelVo);
			newCell = reusedCellC;
			
			break;
		case "D":
			View reusedCellD ;
			// Layout D reuses only a NewsCellTypeD.
			if(convertView != null && convertView instanceof  NewsCellTypeD){
				reusedCellD = (NewsCellTypeD)convertView;
			}else{
				reusedCellD = new NewsCellTypeD(context);
			}
			((NewsCellTypeD)reusedCellD).setTravel(travelVo);
			newCell = reusedCellD;
			
			break;

		}
		
		// Null here means no case matched the layout.
		return newCell;
	}
	
	
	/*子列表*/
	public static View createTravelCell(Context context,View convertView,ChildTrainListVo travelVo){
	    // For ChildTrainListVo items: same reuse-then-bind steps as the TravelVo version, passing
	    // the child item to setTravel; unmatched layouts return null.
	    View newCell = null;
	    switch (travelVo.getLayout()) {
	    case "A":
	        View reusedCell ;
	        if(convertView != null && convertView instanceof  NewsCellTypeA){
	            reusedCell = (NewsCellTypeA)convertView;
	        }else{
	            reusedCell = new NewsCellTypeA(context);
	        }
	        ((NewsCellTypeA)reusedCell).setTravel(travelVo);
	        newCell = reusedCell;
	        break;
	    case "B":
	        View reusedCellB ;
	        if(convertView != null && convertView instanceof  NewsCellTypeB){
	            reusedCellB = (NewsCellTypeB)convertView;
	        }else{
	            reusedCellB = new NewsCellTypeB(context);
	        }
	        ((NewsCellTypeB)reusedCellB).setTravel(travelVo);
	        newCell =  reusedCellB;
	       break;
	    case "C":
	       View reusedCellC ;
	       if(convertView != null && convertView instanceof  NewsCellTypeC){
	           reusedCellC = (NewsCellTypeC)convertView;
	       }else{
	           reusedCellC = new NewsCellTypeC(context);
	       }
	       ((NewsCellTypeC)reusedCellC).setTravel(travelVo);
	       newCell = reusedCellC;
	       
	       break;
	    case "D":
	       View reusedCellD ;
	       if(convertView != null && convertView instanceof  NewsCellTypeD){
	           reusedCellD = (NewsCellTypeD)convertView;
	       }else{
	           reusedCellD = new NewsCellTypeD(context);
	       }
	       ((NewsCellTypeD)reusedCellD).setTravel(travelVo);
	       newCell = reusedCellD;
	       
	       break;
	       
	    }
	    
	    return newCell;
	}
	
	/**
	 * TrendsListVo version of the same reuse-then-bind steps; each case reuses convertView only
	 * when it is already that case's cell class.
	 */
	public static View createTravelCell(Context context,View convertView,TrendsListVo travelVo){
	    View newCell = null;
	    switch (travelVo.getLayout()) {
	    case "A":
	        View reusedCell ;
	        if(convertView != null && convertView instanceof  NewsCellTypeA){
	            reusedCell = (NewsCellTypeA)convertView;
	        }else{
	            reusedCell = new NewsCellTypeA(context);
	        }
	        ((NewsCellTypeA)reusedCell).setTravel(travelVo);
	        newCell = reusedCell;
	        break;
	    case "B":
	        View reusedCellB ;
	        if(convertView != null && convertView instanceof  NewsCellTypeB){
	            reusedCellB = (NewsCellTypeB)convertView;
	        }else{
	            reusedCellB = new NewsCellTypeB(context);
	        }
	        ((NewsCellTypeB)reusedCellB).setTravel(travelVo);
	        newCell =  reusedCellB;
	       break;
	    case "C":
	       View reusedCellC ;
	       if(convertView != null && convertView instanceof  NewsCellTypeC){
	           reusedCellC = (NewsCellTypeC)convertView;
	       }else{
	           reusedCellC = new NewsCellTypeC(context);
	       }
	       ((NewsCellTypeC)reusedCellC).setTravel(travelVo);
	       newCell = reusedCellC;
	       
	       break;
	    case "D":
	       View reusedCellD ;
	       if(convertView != null && convertView instanceof  NewsCellTypeD){
	           reusedCellD = (NewsCellTypeD)convertView;
	       }else{
	           reusedCellD = new NewsCellTypeD(context);
	       }
	       ((NewsCellTypeD)reusedCellD).setTravel(travelVo);
	       newCell = reusedCellD;
	       
	       break;
	       
	    }
	    
	    return newCell;
	}
	
	/**
	 * Builds the cell for a RecommendedVo with the same four-way choice; the layout letter, not
	 * the item class, decides which NewsCellType is used.
	 */
	public static View createRecommendedCell(Context context,View convertView,RecommendedVo travelVo){
		View newCell = null;
		switch (travelVo.getLayout()) {
		case "A":
			View reusedCell ;
			if(convertView != null && convertView instanceof  NewsCellTypeA){
				reusedCell = (NewsCellTypeA)convertView;
			}else{
				reusedCell = new NewsCellTypeA(context);
			}
			((NewsCellTypeA)reusedCell).setTravel(travelVo);
			newCell = reusedCell;
			break;
		case "B":
			View reusedCellB ;
			if(convertView != null && convertView instanceof  NewsCellTypeB){
				reusedCellB = (NewsCellTypeB)convertView;
			}else{
				reusedCellB = new NewsCellTypeB(context);
			}
			((NewsCellTypeB)reusedCellB).setTravel(travelVo);
			newCell =  reusedCellB;
			break;
		case "C":
			View reusedCellC ;
			if(convertView != null && convertView instanceof  NewsCellTypeC){
				reusedCellC = (NewsCellTypeC)convertView;
			}else{
				reusedCellC = new NewsCellTypeC(context);
			}
			((NewsCellTypeC)reusedCellC).setTravel(travelVo);
			newCell = reusedCellC;

			break;
		case "D":
			View reusedCellD ;
			if(convertView != null && convertView instanceof  NewsCellTypeD){
				reusedCellD = (NewsCellTypeD)convertView;
			}else{
				reusedCellD = new NewsCellTypeD(context);
			}
			((NewsCellTypeD)reusedCellD).setTravel(travelVo);
			newCell = reusedCellD;

			break;

		}

		return newCell;
	}
	
	/**
	 * TrainVo version; returns null when the layout is not one of the four letters.
	 */
	public static View createTrainCell(Context context,View convertView,TrainVo travelVo){
		View newCell = null;
		switch (travelVo.getLayout()) {
		case "A":
			View reusedCell ;
			if(convertView != null && convertView instanceof  NewsCellTypeA){
				reusedCell = (NewsCellTypeA)convertView;
			}else{
				reusedCell = new NewsCellTypeA(context);
			}
			((NewsCellTypeA)reusedCell).setTravel(travelVo);
			newCell = reusedCell;
			break;
		case "B":
			View reusedCellB ;
			if(convertView != null && convertView instanceof  NewsCellTypeB){
				reusedCellB = (NewsCellTypeB)convertView;
			}else{
				reusedCellB = new NewsCellTypeB(context);
			}
			((NewsCellTypeB)reusedCellB).setTravel(travelVo);
			newCell =  reusedCellB;
			break;
		case "C":
			View reusedCellC ;
			if(convertView != null && convertView instanceof  NewsCellTypeC){
				reusedCellC = (NewsCellTypeC)convertView;
			}else{
				reusedCellC = new NewsCellTypeC(context);
			}
			((NewsCellTypeC)reusedCellC).setTravel(travelVo);
			newCell = reusedCellC;

			break;
		case "D":
			View reusedCellD ;
			if(convertView != null && convertView instanceof  NewsCellTypeD){
				reusedCellD = (NewsCellTypeD)convertView;
			}else{
				reusedCellD = new NewsCellTypeD(context);
			}
			((NewsCellTypeD)reusedCellD).setTravel(travelVo);
			newCell = reusedCellD;

			break;

		}

		// newCell stays null only when the switch matched no case.
		return newCell;
	}
	
}
