/*
 * Runs a per-slot progress state machine kept in the static GameState arrays: questStates holds
 * each slot's state and questProgress holds three counters per slot. activate sets a slot to 1,
 * and refreshStates then re-reads the bag for item-count slots, storing the amounts held and
 * switching between 1 and 2 against each threshold. onEvent advances two other slots from event
 * arguments instead of from the bag. applyEffects, for a slot in state 1 or 2, calls gainExp and
 * addTicks, removes the required items through queue.dequeue, queues the slot's rewards and sets
 * state 3. setFinished then sets 4.
 */
package pritalix;

// Slot states: 0 idle, 1 active, 2 requirements met, 3 rewarded, 4 finished.
public class SlotController extends ActionContext
{
    /**
     * Resets every slot to idle (0) and zeroes its three progress columns. Each questProgress row
     * must have at least three entries for every index below questCount.
     */
    public void clearStates()
   {
       int i = 0, k = 0;

       // Both arrays are indexed up to questCount, so questStates also needs at least questCount
       // entries.
       for ( i = 0; i < GameState.questCount; i = i + 1 )
       {
           GameState.questStates[ i ] = 0;
           for ( k = 0; k < 3; k = k + 1 )
           {
               GameState.questProgress[ i ][ k ] = 0;
           }
       }
   }

   /**
    * Nothing checks idx or the slot's current state, so a slot in state 3 or 4 is put back to 1 as
    * well. An idx outside questStates throws ArrayIndexOutOfBoundsException.
    */
   public void activate( int idx )
   {
       GameState.questStates[ idx ] = 1;

       // Refreshing right away lets an item-count slot jump straight to state 2. For example,
       // activating slot 3 while the first stack of item 45 holds 12 records 12 in column 0 and
       // sets state 2. Slots with no case in refreshStates, including the event-counted slots 38
       // and 49, stay at 1 here.
       refreshStates();
   }

   // Takes the required items from the inventory and hands out the slot's rewards.
   public void applyEffects( int idx )
   {
       int i = 0, k = 0;

       // Only states 1 and 2 pass; an idle, rewarded or finished slot gets no effects. The refresh
       // still runs so that other active slots follow the bag. State 1 passes too, so the
       // requirement is not checked again here; the removals below simply do nothing when no stack
       // is large enough.
       if ( GameState.questStates[ idx ] != 1 && GameState.questStates[ idx ] != 2 )
       {
          refreshStates();
          return;
       }

       // Runs before any item is removed, and for every slot that passes the guard, including
       // slots with no case in the switch below. The slot's seed is cast to int, and its index
       // field goes to addTicks unchanged.
       game.skillAnimation.gainExp( ( int )GameState.quests[ idx ].seed );
       game.queue.addTicks( GameState.quests[ idx ].index );

       // Each case scans the bag in order and removes the required count from the first entry of
       // kind 2 with the slot's item id that holds at least that many. The inner break only leaves
       // the for loop; the break after it ends the case. Only one stack is tested against the
       // whole count, so a bag holding two stacks of 6 of item 45 loses nothing for slot 3. Slots
       // with no case, such as 47, have no items removed.
       switch ( idx )
       {
          // Slot 2 is the only case that removes 3 rather than 10, which matches its threshold of
          // 3 in refreshStates.
          case 2:
             for ( i = 0; i < GameState.itemCount; i = i + 1 )
             {
                if ( ( GameState.bag[ i ].kind == 2 ) && ( GameState.bag[ i ].itemId == 41 ) && ( GameState.bag[ i ].amount >= 3 ) )
                {
                   // dequeue gets the bag position found by this scan together with the count, so
                   // the removal applies to exactly that entry.
                   game.queue.dequeue( i, 3 );
                   break;
                }
             }
          break;
          case 3:
             for ( i = 0; i < GameState.itemCount; i = i + 1 )
             {
                if ( ( GameState.bag[ i ].kind == 2 ) && ( GameState.bag[ i ].itemId == 45 ) && ( GameState.bag[ i ].amount >= 10 ) )
                {
                   game.queue.dequeue( i, 10 );
                   break;
                }
             }
          break;
          case 5:
             for ( i = 0; i < GameState.itemCount; i = i + 1 )
             {
                if ( ( GameState.bag[ i ].kind == 2 ) && ( GameState.bag[ i ].itemId == 44 ) && ( GameState.bag[ i ].amount >= 10 ) )
                {
                   game.queue.dequeue( i, 10 );
                   break;
                }
             }
          break;
          case 18:
             for ( i = 0; i < GameState.itemCount; i = i + 1 )
             {
                if ( ( GameState.bag[ i ].kind == 2 ) && ( GameState.bag[ i ].itemId == 50 ) && ( GameState.bag[ i ].amount >= 10 ) )
                {
                   game.queue.dequeue( i, 10 );
                   break;
                }
             }
          break;
          case 19:
             for ( i = 0; i < GameState.itemCount; i = i + 1 )
             {
                if ( ( GameState.bag[ i ].kind == 2 ) && ( GameState.bag[ i ].itemId == 51 ) && ( GameState.bag[ i ].amount >= 10 ) )
                {
                   game.queue.dequeue( i, 10 );
                   break;
                }
             }
          break;
          case 20:
             for ( i = 0; i < GameState.itemCount; i = i + 1 )
             {
                if ( ( GameState.bag[ i ].kind == 2 ) && ( GameState.bag[ i ].itemId == 52 ) && ( GameState.bag[ i ].amount >= 10 ) )
                {
                   game.queue.dequeue( i, 10 );
                   break;
                }
             }
          break;
          case 32:
             for ( i = 0; i < GameState.itemCount; i = i + 1 )
             {
                if ( ( GameState.bag[ i ].kind == 2 ) && ( GameState.bag[ i ].itemId == 60 ) && ( GameState.bag[ i ].amount >= 10 ) )
                {
                   game.queue.dequeue( i, 10 );
                   break;
                }
             }
          break;
          case 33:
             for ( i = 0; i < GameState.itemCount; i = i + 1 )
             {
                if ( ( GameState.bag[ i ].kind == 2 ) && ( GameState.bag[ i ].itemId == 61 ) && ( GameState.bag[ i ].amount >= 10 ) )
                {
                   game.queue.dequeue( i, 10 );
                   break;
                }
             }
          break;
          case 34:
             for ( i = 0; i < GameState.itemCount; i = i + 1 )
             {
                if ( ( GameState.bag[ i ].kind == 2 ) && ( GameState.bag[ i ].itemId == 58 ) && ( GameState.bag[ i ].amount >= 10 ) )
                {
                   game.queue.dequeue( i, 10 );
                   break;
                }
             }
          break;
          case 39:
             for ( i = 0; i < GameState.itemCount; i = i + 1 )
             {
                if ( ( GameState.bag[ i ].kind == 2 ) && ( GameState.bag[ i ].itemId == 64 ) && ( GameState.bag[ i ].amount >= 10 ) )
                {
                   game.queue.dequeue( i, 10 );
                   break;
                }
             }
          break;
          case 40:
             for ( i = 0; i < GameState.itemCount; i = i + 1 )
             {
                if ( ( GameState.bag[ i ].kind == 2 ) && ( GameState.bag[ i ].itemId == 63 ) && ( GameState.bag[ i ].amount >= 10 ) )
                {
                   game.queue.dequeue( i, 10 );
                   break;
                }
             }
          break;
          case 41:
             for ( i = 0; i < GameState.itemCount; i = i + 1 )
             {
                if ( ( GameState.bag[ i ].kind == 2 ) && ( GameState.bag[ i ].itemId == 65 ) && ( GameState.bag[ i ].amount >= 10 ) )
                {
                   game.queue.dequeue( i, 10 );
                   break;
                }
             }
          break;
          // Three separate scans, one for each required item id. Each scan removes 10 only if its
          // own item has a stack of at least 10, so a missing item does not stop the other two
          // from being taken.
          case 48:
             for ( i = 0; i < GameState.itemCount; i = i + 1 )
             {
                if ( ( GameState.bag[ i ].kind == 2 ) && ( GameState.bag[ i ].itemId == 76  ) && ( GameState.bag[ i ].amount >= 10 ) )
                {
                   game.queue.dequeue( i, 10 );
                   break;
                }
             }
             for ( i = 0; i < GameState.itemCount; i = i + 1 )
             {
                if ( ( GameState.bag[ i ].kind == 2 ) && ( GameState.bag[ i ].itemId == 74  ) && ( GameState.bag[ i ].amount >= 10 ) )
                {
                   game.queue.dequeue( i, 10 );
                   break;
                }
             }
             for ( i = 0; i < GameState.itemCount; i = i + 1 )
             {
                if ( ( GameState.bag[ i ].kind == 2 ) && ( GameState.bag[ i ].itemId == 69  ) && ( GameState.bag[ i ].amount >= 10 ) )
                {
                   game.queue.dequeue( i, 10 );
                   break;
                }
             }
          break;
          case 60:
             for ( i = 0; i < GameState.itemCount; i = i + 1 )
             {
                if ( ( GameState.bag[ i ].kind == 2 ) && ( GameState.bag[ i ].itemId == 55 ) && ( GameState.bag[ i ].amount >= 10 ) )
                {
                   game.queue.dequeue( i, 10 );
                   break;
                }
             }
          break;
          case 61:
             for ( i = 0; i < GameState.itemCount; i = i + 1 )
             {
                if ( ( GameState.bag[ i ].kind == 2 ) && ( GameState.bag[ i ].itemId == 53 ) && ( GameState.bag[ i ].amount >= 10 ) )
                {
                   game.queue.dequeue( i, 10 );
                   break;
                }
             }
          break;
          case 62:
             for ( i = 0; i < GameState.itemCount; i = i + 1 )
             {
                if ( ( GameState.bag[ i ].kind == 2 ) && ( GameState.bag[ i ].itemId == 56 ) && ( GameState.bag[ i ].amount >= 10 ) )
                {
                   game.queue.dequeue( i, 10 );
                   break;
                }
             }
          break;
       }

       // Walks the slot's three reward columns in order. unitIds[k] picks the category, and xs[k]
       // is passed as the second argument to enqueue in both categories.
       for ( k = 0; k < 3; k = k + 1 )
       {
           if ( GameState.quests[ idx ].unitIds[ k ] == 1 )
           {
              // Both extra arguments are drawn separately: nextBounded(30) gives 1 to 30, the
              // remainder by 3 gives 0 to 2, and adding 1 gives 1 to 3. For example, a draw of 17
              // gives 17 % 3 = 2, so the value is 3. Category 1 rewards always pass an amount of
              // 1.
              game.queue.enqueue( 1, GameState.quests[ idx ].xs[ k ],
                         ( game.random.nextBounded( 30 ) % 3 ) + 1,
                         ( game.random.nextBounded( 30 ) % 3 ) + 1, 1 );
           }
           else if ( GameState.quests[ idx ].unitIds[ k ] == 2 )
           {
              // Category 2 rewards take their amount from ys and pass 0 for both extra
              // arguments. Any reward type other than 1 or 2 in a column is skipped without
              // effect.
              game.queue.enqueue( 2, GameState.quests[ idx ].xs[ k ], 0, 0, GameState.quests[ idx ].ys[ k ] );
           }
       }

       // Set after the rewards are queued. refreshStates recomputes only states 1 and 2, so it
       // leaves this 3 alone. It does re-read the other active slots against the reduced bag.
       GameState.questStates[ idx ] = 3;

       refreshStates();
   }

   /**
    * Sets state 4 without checking the current state and without a refresh. The change takes
    * effect from any state.
    */
   public void setFinished( int idx )
   {
       GameState.questStates[ idx ] = 4;
   }

   /**
    * Recomputes each slot in state 1 or 2 from the bag. Slots in 0, 3 or 4 are skipped, so this
    * never changes an idle, rewarded or finished slot. Active slots with no case, including 38 and
    * 49, keep whatever state and progress they already have.
    */
   public void refreshStates()
   {
       int i = 0, k = 0;

       for ( i = 0; i < GameState.questCount; i = i + 1 )
       {
           if ( ( GameState.questStates[ i ] != 1) && ( GameState.questStates[ i ] != 2 ) )
           {
               continue;
           }

           switch ( i )
           {
               // Unlike applyEffects, this scan stops at the first entry of kind 2 with the item
               // id, whatever its amount, and compares only that amount with the threshold. With
               // stacks of 2 and then 5 of item 41, progress is 2 and the state is 1. If no entry
               // matches, neither progress nor state is written, so the earlier values stay.
               case 2:
                  for ( k = 0; k < GameState.itemCount; k = k + 1 )
                  {
                     if ( ( GameState.bag[ k ].kind == 2 ) && ( GameState.bag[ k ].itemId == 41 ) )
                     {
                         // Slot 2 needs 3. The single-item slots below need 10, except slot 47,
                         // which needs 15. Both branches store the amount in column 0, so progress
                         // shows the count even below the threshold.
                         if ( GameState.bag[ k ].amount >= 3 )
                         {
                             GameState.questProgress[ i ][ 0 ] = GameState.bag[ k ].amount;

                             GameState.questStates[ i ] = 2;
                         }
                         else
                         {
                             GameState.questProgress[ i ][ 0 ] = GameState.bag[ k ].amount;

                             GameState.questStates[ i ] = 1;
                         }
                         break;
                     }
                  }
               break;
               case 3:
                  for ( k = 0; k < GameState.itemCount; k = k + 1 )
                  {
                     if ( ( GameState.bag[ k ].kind == 2 ) && ( GameState.bag[ k ].itemId == 45 ) )
                     {
                         if ( GameState.bag[ k ].amount >= 10 )
                         {
                             GameState.questProgress[ i ][ 0 ] = GameState.bag[ k ].amount;

                             GameState.questStates[ i ] = 2;
                         }
                         else
                         {
                             GameState.questProgress[ i ][ 0 ] = GameState.bag[ k ].amount;

                             GameState.questStates[ i ] = 1;
                         }
                         break;
                     }
                  }
               break;
               case 5:
                  for ( k = 0; k < GameState.itemCount; k = k + 1 )
                  {
                     if ( ( GameState.bag[ k ].kind == 2 ) && ( GameState.bag[ k ].itemId == 44 ) )
                     {
                         if ( GameState.bag[ k ].amount >= 10 )
                         {
                             GameState.questProgress[ i ][ 0 ] = GameState.bag[ k ].amount;

                             GameState.questStates[ i ] = 2;
                         }
                         else
                         {
                             GameState.questProgress[ i ][ 0 ] = GameState.bag[ k ].amount;

                             GameState.questStates[ i ] = 1;
                         }
                         break;
                     }
                  }
               break;
               case 18:
                  for ( k = 0; k < GameState.itemCount; k = k + 1 )
                  {
                     if ( ( GameState.bag[ k ].kind == 2 ) && ( GameState.bag[ k ].itemId == 50 ) )
                     {
                         if ( GameState.bag[ k ].amount >= 10 )
                         {
                             GameState.questProgress[ i ][ 0 ] = GameState.bag[ k ].amount;

                             GameState.questStates[ i ] = 2;
                         }
                         else
                         {
                             GameState.questProgress[ i ][ 0 ] = GameState.bag[ k ].amount;

                             GameState.questStates[ i ] = 1;
                         }
                         break;
                     }
                  }
               break;
               case 19:
                  for ( k = 0; k < GameState.itemCount; k = k + 1 )
                  {
                     if ( ( GameState.bag[ k ].kind == 2 ) && ( GameState.bag[ k ].itemId == 51 ) )
                     {
                         if ( GameState.bag[ k ].amount >= 10 )
                         {
                             GameState.questProgress[ i ][ 0 ] = GameState.bag[ k ].amount;

                             GameState.questStates[ i ] = 2;
                         }
                         else
                         {
                             GameState.questProgress[ i ][ 0 ] = GameState.bag[ k ].amount;

                             GameState.questStates[ i ] = 1;
                         }
                         break;
                     }
                  }
               break;
               case 20:
                  for ( k = 0; k < GameState.itemCount; k = k + 1 )
                  {
                     if ( ( GameState.bag[ k ].kind == 2 ) && ( GameState.bag[ k ].itemId == 52 ) )
                     {
                         if ( GameState.bag[ k ].amount >= 10 )
                         {
                             GameState.questProgress[ i ][ 0 ] = GameState.bag[ k ].amount;

                             GameState.questStates[ i ] = 2;
                         }
                         else
                         {
                             GameState.questProgress[ i ][ 0 ] = GameState.bag[ k ].amount;

                             GameState.questStates[ i ] = 1;
                         }
                         break;
                     }
                  }
               break;
               case 32:
                  for ( k = 0; k < GameState.itemCount; k = k + 1 )
                  {
                     if ( ( GameState.bag[ k ].kind == 2 ) && ( GameState.bag[ k ].itemId == 60 ) )
                     {
                         if ( GameState.bag[ k ].amount >= 10 )
                         {
                             GameState.questProgress[ i ][ 0 ] = GameState.bag[ k ].amount;

                             GameState.questStates[ i ] = 2;
                         }
                         else
                         {
                             GameState.questProgress[ i ][ 0 ] = GameState.bag[ k ].amount;

                             GameState.questStates[ i ] = 1;
                         }
                         break;
                     }
                  }
               break;
               case 33:
                  for ( k = 0; k < GameState.itemCount; k = k + 1 )
                  {
                     if ( ( GameState.bag[ k ].kind == 2 ) && ( GameState.bag[ k ].itemId == 61 ) )
                     {
                         if ( GameState.bag[ k ].amount >= 10 )
                         {
                             GameState.questProgress[ i ][ 0 ] = GameState.bag[ k ].amount;

                             GameState.questStates[ i ] = 2;
                         }
                         else
                         {
                             GameState.questProgress[ i ][ 0 ] = GameState.bag[ k ].amount;

                             GameState.questStates[ i ] = 1;
                         }
                         break;
                     }
                  }
               break;
               case 34:
                  for ( k = 0; k < GameState.itemCount; k = k + 1 )
                  {
                     if ( ( GameState.bag[ k ].kind == 2 ) && ( GameState.bag[ k ].itemId == 58 ) )
                     {
                         if ( GameState.bag[ k ].amount >= 10 )
                         {
                             GameState.questProgress[ i ][ 0 ] = GameState.bag[ k ].amount;

                             GameState.questStates[ i ] = 2;
                         }
                         else
                         {
                             GameState.questProgress[ i ][ 0 ] = GameState.bag[ k ].amount;

                             GameState.questStates[ i ] = 1;
                         }
                         break;
                     }
                  }
               break;
               case 39:
                  for ( k = 0; k < GameState.itemCount; k = k + 1 )
                  {
                     if ( ( GameState.bag[ k ].kind == 2 ) && ( GameState.bag[ k ].itemId == 64 ) )
                     {
                         if ( GameState.bag[ k ].amount >= 10 )
                         {
                             GameState.questProgress[ i ][ 0 ] = GameState.bag[ k ].amount;

                             GameState.questStates[ i ] = 2;
                         }
                         else
                         {
                             GameState.questProgress[ i ][ 0 ] = GameState.bag[ k ].amount;

                             GameState.questStates[ i ] = 1;
                         }
                         break;
                     }
                  }
               break;
               case 40:
                  for ( k = 0; k < GameState.itemCount; k = k + 1 )
                  {
                     if ( ( GameState.bag[ k ].kind == 2 ) && ( GameState.bag[ k ].itemId == 63 ) )
                     {
                         if ( GameState.bag[ k ].amount >= 10 )
                         {
                             GameState.questProgress[ i ][ 0 ] = GameState.bag[ k ].amount;

                             GameState.questStates[ i ] = 2;
                         }
                         else
                         {
                             GameState.questProgress[ i ][ 0 ] = GameState.bag[ k ].amount;

                             GameState.questStates[ i ] = 1;
                         }
                         break;
                     }
                  }
               break;
               case 41:
                  for ( k = 0; k < GameState.itemCount; k = k + 1 )
                  {
                     if ( ( GameState.bag[ k ].kind == 2 ) && ( GameState.bag[ k ].itemId == 65 ) )
                     {
                         if ( GameState.bag[ k ].amount >= 10 )
                         {
                             GameState.questProgress[ i ][ 0 ] = GameState.bag[ k ].amount;

                             GameState.questStates[ i ] = 2;
                         }
                         else
                         {
                             GameState.questProgress[ i ][ 0 ] = GameState.bag[ k ].amount;

                             GameState.questStates[ i ] = 1;
                         }
                         break;
                     }
                  }
               break;
               // Slot 47 needs at least 15 of item 69. applyEffects has no case for this slot, so
               // rewarding it removes no items.
               case 47:
                  for ( k = 0; k < GameState.itemCount; k = k + 1 )
                  {
                     if ( ( GameState.bag[ k ].kind == 2 ) && ( GameState.bag[ k ].itemId == 69 ) )
                     {
                         if ( GameState.bag[ k ].amount >= 15 )
                         {
                             GameState.questProgress[ i ][ 0 ] = GameState.bag[ k ].amount;

                             GameState.questStates[ i ] = 2;
                         }
                         else
                         {
                             GameState.questProgress[ i ][ 0 ] = GameState.bag[ k ].amount;

                             GameState.questStates[ i ] = 1;
                         }
                         break;
                     }
                  }
               break;
               // Records all three amounts first and decides the state only at the combined check
               // below. Both branches of each if store the same amount, so the value is written
               // whether or not it reaches 10.
               case 48:
                  for ( k = 0; k < GameState.itemCount; k = k + 1 )
                  {
                     if ( ( GameState.bag[ k ].kind == 2 ) && ( GameState.bag[ k ].itemId == 76 ) )
                     {
                         if ( GameState.bag[ k ].amount >= 10 )
                         {
                             GameState.questProgress[ i ][ 0 ] = GameState.bag[ k ].amount;
                         }
                         else
                         {
                             GameState.questProgress[ i ][ 0 ] = GameState.bag[ k ].amount;
                         }
                         break;
                     }
                  }
                  for ( k = 0; k < GameState.itemCount; k = k + 1 )
                  {
                     if ( ( GameState.bag[ k ].kind == 2 ) && ( GameState.bag[ k ].itemId == 74 ) )
                     {
                         if ( GameState.bag[ k ].amount >= 10 )
                         {
                             GameState.questProgress[ i ][ 1 ] = GameState.bag[ k ].amount;
                         }
                         else
                         {
                             GameState.questProgress[ i ][ 1 ] = GameState.bag[ k ].amount;
                         }
                         break;
                     }
                  }
                  // Item 69 is also the item slot 47 counts, so when both slots are active the
                  // same first stack gives progress to both.
                  for ( k = 0; k < GameState.itemCount; k = k + 1 )
                  {
                     if ( ( GameState.bag[ k ].kind == 2 ) && ( GameState.bag[ k ].itemId == 69 ) )
                     {
                         if ( GameState.bag[ k ].amount >= 10 )
                         {
                             GameState.questProgress[ i ][ 2 ] = GameState.bag[ k ].amount;
                         }
                         else
                         {
                             GameState.questProgress[ i ][ 2 ] = GameState.bag[ k ].amount;
                         }
                         break;
                     }
                  }
                  // All three columns must be at least 10. A column whose item was not found keeps
                  // its earlier value, which is 0 after clearStates. With amounts 12, 10 and 9 the
                  // third test fails and the state is 1; with 12, 10 and 10 it becomes 2.
                  if ( ( GameState.questProgress[ i ][ 0 ] >= 10 ) && ( GameState.questProgress[ i ][ 1 ] >= 10 ) && ( GameState.questProgress[ i ][ 2 ] >= 10 ) )
                  {
                     GameState.questStates[ i ] = 2;
                  }
                  else
                  {
                     GameState.questStates[ i ] = 1;
                  }
               break;
               case 60:
                  for ( k = 0; k < GameState.itemCount; k = k + 1 )
                  {
                     if ( ( GameState.bag[ k ].kind == 2 ) && ( GameState.bag[ k ].itemId == 55 ) )
                     {
                         if ( GameState.bag[ k ].amount >= 10 )
                         {
                             GameState.questProgress[ i ][ 0 ] = GameState.bag[ k ].amount;

                             GameState.questStates[ i ] = 2;
                         }
                         else
                         {
                             GameState.questProgress[ i ][ 0 ] = GameState.bag[ k ].amount;

                             GameState.questStates[ i ] = 1;
                         }
                         break;
                     }
                  }
               break;
               case 61:
                  for ( k = 0; k < GameState.itemCount; k = k + 1 )
                  {
                     if ( ( GameState.bag[ k ].kind == 2 ) && ( GameState.bag[ k ].itemId == 53 ) )
                     {
                         if ( GameState.bag[ k ].amount >= 10 )
                         {
                             GameState.questProgress[ i ][ 0 ] = GameState.bag[ k ].amount;

                             GameState.questStates[ i ] = 2;
                         }
                         else
                         {
                             GameState.questProgress[ i ][ 0 ] = GameState.bag[ k ].amount;

                             GameState.questStates[ i ] = 1;
                         }
                         break;
                     }
                  }
               break;
               case 62:
                  for ( k = 0; k < GameState.itemCount; k = k + 1 )
                  {
                     if ( ( GameState.bag[ k ].kind == 2 ) && ( GameState.bag[ k ].itemId == 56 ) )
                     {
                         if ( GameState.bag[ k ].amount >= 10 )
                         {
                             GameState.questProgress[ i ][ 0 ] = GameState.bag[ k ].amount;

                             GameState.questStates[ i ] = 2;
                         }
                         else
                         {
                             GameState.questProgress[ i ][ 0 ] = GameState.bag[ k ].amount;

                             GameState.questStates[ i ] = 1;
                         }
                         break;
                     }
                  }
               break;
           }
       }
   }

   /**
    * Counts events for two slots that refreshStates does not handle. Slot 38 counts events whose
    * diff is 1 and whose flags is 2. Slot 49 counts events whose eventLevel is at least 60.
    */
   public void onEvent( int eventLevel, int diff, int flags )
   {
       int i = 0;

       // The lock is checked before the loop, so while eventLock is above 0 an event is dropped
       // for every slot. This method keeps no record of it to count later.
       if ( GameState.eventLock > 0 )
       {
           return;
       }

       for ( i = 0; i < GameState.questCount; i = i + 1 )
       {
           // Only active slots count. An event that arrives while a slot is idle, rewarded or
           // finished adds nothing to its progress.
           if ( ( GameState.questStates[ i ] != 1 ) && ( GameState.questStates[ i ] != 2 ) )
           {
               continue;
           }

           switch ( i )
           {
               case 38:
                  if ( ( diff == 1 ) && ( flags == 2 ) )
                  {
                      // Each matching event adds 1, and the check below caps the counter at 20.
                      // From 19, the next event gives 20 and state 2. A further event gives 21,
                      // which is set back to 20, so the state stays 2.
                      GameState.questProgress[ i ][ 0 ] = GameState.questProgress[ i ][ 0 ] + 1;

                      if ( GameState.questProgress[ i ][ 0 ] >= 20 )
                      {
                          GameState.questProgress[ i ][ 0 ] = 20;

                          GameState.questStates[ i ] = 2;
                      }
                      else
                      {
                          GameState.questStates[ i ] = 1;
                      }

                      // These values and the timer are set only when the event counted, so a
                      // nonmatching event leaves them unchanged. eventLevel is not recorded for
                      // this slot.
                      GameState.lastDiff = diff;
                      GameState.lastFlags = flags;

                      GameState.noticeTimer = 30;
                  }
                  // This break leaves only the switch, and the loop goes on to later slots. One
                  // event can therefore advance both 38 and 49 when both are active and both tests
                  // hold.
                  break;
               case 49:
                  // Only eventLevel is tested here, so any diff and flags qualify. With the cap of
                  // 30, the thirtieth counted event sets state 2.
                  if ( eventLevel >= 60 )
                  {
                      GameState.questProgress[ i ][ 0 ] = GameState.questProgress[ i ][ 0 ] + 1;

                      if ( GameState.questProgress[ i ][ 0 ] >= 30 )
                      {
                          GameState.questProgress[ i ][ 0 ] = 30;

                          GameState.questStates[ i ] = 2;
                      }
                      else
                      {
                          GameState.questStates[ i ] = 1;
                      }

                      // Unlike slot 38, this case also records eventLevel. Both cases set
                      // noticeTimer to 30 each time they count an event.
                      GameState.lastEventLevel = eventLevel;
                      GameState.lastDiff = diff;
                      GameState.lastFlags = flags;

                      GameState.noticeTimer = 30;
                  }
                  break;
               default: break;
           }

       }
   }
}
